// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv.IndexableEntity): a row of an
// IndexableLayout list, grouped and sorted by the text getFieldIndexBy returns.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexBy);

    void setFieldPinyinIndexBy(String pinyin);
}
