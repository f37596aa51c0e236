package com.wt.weiutils.contrarywind.interfaces;

/**
 * An item of a picker wheel that supplies its own row text.
 */
public interface IPickerViewData {

    String getPickerViewText();
}
