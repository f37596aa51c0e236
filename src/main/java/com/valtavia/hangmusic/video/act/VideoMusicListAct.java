/*
 * Shows a list of music fetched from the server and lets the user tick one row and filter the
 * loaded list by title. On confirm it downloads the picked track into the music folder and returns
 * it to the caller. The adapter built in init must exist before data arrives, because setMusicList
 * and the search both read and write mAdapter. mSelectMusic is shared between the row click
 * listener and the confirm button. After a download, the file must prepare in a MediaPlayer before
 * the activity sets result 9999 with the local path and finishes.
 */
package com.valtavia.hangmusic.video.act;

import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BaseSDPath;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.video.bean.VideoMusic;
import com.valtavia.hangmusic.video.tencent.utils.FileUtils;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoMusicListAct extends BaseActivity {


    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * The download folder; downLoadSelectMusic passes it to FileUtils.deleteFile before every
     * download.
     */
    public static final String TEMP_PATH = BaseSDPath.BASE_MUSIC_PATH;

    @BindView(R.id.base_empty_layout)
    LinearLayout mEmptyLayout;
    /**
     * This id comes from the utility library's R class, not the app's own R.
     */
    @BindView(com.wt.weiutils.R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_search_icon)
    ImageView ivSearchIcon;
    @BindView(R.id.et_search)
    EditText etSearch;


    /**
     * Holds the rows currently shown, so after a search it contains only the matches, and a
     * further search filters those.
     */
    private MusicAdapter mAdapter;

    @Override
    protected void init() {
        setTitle("选择音乐");
        initRecyclerView();
    }

    @Override
    protected void initData() {
        loadMusicListAction();
        onSearchListener();//搜索功能
        initAudioUtil();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MusicAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Row taps arrive as child clicks, because MusicAdapter registers only R.id.linerlayout.
        mAdapter.setOnItemChildClickListener(new onItemClickListener());
    }

    /**
     * Records the tapped row as mSelectMusic for any child click. For the row layout it also
     * clears every row's flag and sets it on rows whose id matches. For example, with ids 3, 5 and
     * 7, tapping the second row leaves only id 5 ticked.
     */
    class onItemClickListener implements BGAOnItemChildClickListener {

        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            List<VideoMusic> dataList = mAdapter.getData();
            mSelectMusic = dataList.get(position);
            if (childView.getId() == R.id.linerlayout) {//选择音乐，整列
                List<VideoMusic> musicList = mAdapter.getData();
                for (VideoMusic music : mAdapter.getData()) {
                    music.setSelect(false);
                    if (music.getId() == mSelectMusic.getId()) {
                        music.setSelect(true);
                    }
                }
                // The list is non-empty because a row was tapped, so this only resets the adapter
                // data and redraws the ticks.
                setMusicList(musicList);
            }
        }


    }

    /**
     * Stays null until a row is tapped, and onConfirmClick refuses to proceed while it is. It is
     * not cleared by a search or reload, so it can refer to a row that is no longer shown.
     */
    private VideoMusic mSelectMusic = null;

    /**
     * 加载音乐列表
     */
    public void loadMusicListAction() {
        // Tagged with this activity. The response JSON is read as MusicResp: code 200 shows the
        // list, 501 shows msg and logs out, and any other code shows msg. onFinish hides the
        // loading view in every case.
        OkGo.<String>post(HttpUrls.BAR_URL.BAR_MUSIC_LIST_URL)
                .tag(this)
                .execute(new BaseCallback(getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "音乐列表：" + response.body());
                        MusicResp datas = new Gson().fromJson(response.body(), MusicResp.class);
                        if (datas.code == 200) {
                            // getData never returns null here, because a missing list becomes an
                            // empty one.
                            setMusicList(datas.getData());
                        } else if (datas.code == 501) {//登录失效
                            showToast(datas.msg);
                            onLoginOut();
                        } else {
                            showToast(datas.msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
    }

    /**
     * 设置音乐列表
     */
    public void setMusicList(List<VideoMusic> musicList) {
        // An empty list hides the list and the confirm button but leaves the adapter's old data in
        // place. That old data is what a later search filters.
        if (musicList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);//隐藏列表
            mEmptyLayout.setVisibility(View.VISIBLE);//显示空视图
            tvConfirm.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);//显示列表
            mEmptyLayout.setVisibility(View.GONE);//隐藏空视图
            tvConfirm.setVisibility(View.VISIBLE);
            mAdapter.setData(musicList);
        }
    }

    /**
     * Binds each VideoMusic to one item layout: a circular icon, the title, the create time, and a
     * tick image that follows isSelect.
     */
    class MusicAdapter extends BGARecyclerViewAdapter<VideoMusic> {

        public MusicAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.act_video_music_list_item);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
            helper.setItemChildClickListener(R.id.linerlayout);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, VideoMusic model) {
            ImageView imageView = helper.getView(R.id.iv_icon);
            ImageUtil.getInstance().loadCircleImage(mContext, imageView, model.getIcon_path(), 0);
            helper.getTextView(com.wt.weiutils.R.id.tv_title).setText(model.getTitle());//标题
            helper.getTextView(R.id.tv_duration).setText(model.getCreate_time());
            ImageView ivSelect = helper.getView(R.id.iv_select);//选择状态
            // isSelect is set only by the click listener, so a fresh server list shows whatever
            // flags the JSON carried.
            if (model.isSelect()) {
                ivSelect.setBackgroundResource(R.drawable.choose_yes);
            } else {
                ivSelect.setBackgroundResource(R.drawable.choose_not);
            }
        }
    }

    private void initAudioUtil() {
    }

    /**
     * Gson fills these fields by name from the list response.
     */
    class MusicResp {
        public int code;
        public String msg;
        public List<VideoMusic> data;

        public List<VideoMusic> getData() {
            // Replaces a missing list with an empty one and stores it, so later calls return the
            // same list.
            if (data == null) {
                data = new ArrayList<>();
            }
            return data;
        }
    }

    /**
     * 搜索功能
     */
    private void onSearchListener() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId,
                                          KeyEvent event) {
                // Done is consumed without searching. Search runs the filter. Any other action
                // returns false, so the default handling applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {//软键盘Done
                    HHLog.e("TAG", "onEditorAction: " + "IME_ACTION_DONE");
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//软键盘搜索
                    HHLog.e("TAG", "onEditorAction: " + "IME_ACTION_SEARCH");
                    onSearchAction();
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so the search icon stays visible for "  ".
                if (!etSearch.getText().toString().trim().isEmpty()) {//隐藏【搜索】icon
                    ivSearchIcon.setVisibility(View.GONE);
                } else {
                    ivSearchIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 搜索功能,音乐索引
     */
    private void onSearchAction() {
        String searchStr = etSearch.getText().toString().trim();
        // An empty query leaves the shown list unchanged.
        if (searchStr.isEmpty()) {
            showToast("请输入音乐名称");
            return;
        }
        List<VideoMusic> allList = mAdapter.getData();
        List<VideoMusic> newList = new ArrayList<>();
        // Case-sensitive substring match on the title. With titles "Rain", "Rainbow" and "Sun",
        // the query "Rain" keeps two rows.
        for (VideoMusic music : allList) {
            String title = music.getTitle();
            if (title.contains(searchStr)) {
                newList.add(music);
            }
        }
        // With no matches, setMusicList hides the list and the confirm button.
        if (newList.size() == 0) showToast("没有搜索到音乐");
        setMusicList(newList);//显示新列表
    }

    @OnClick(R.id.iv_delete_icon)
    public void onSearchDeleteClick(View view) {
        // The check is on untrimmed text, so spaces alone still clear the box and trigger a
        // reload.
        if (etSearch.getText().toString().isEmpty()) return;
        // Clearing the text fires afterTextChanged, which shows the search icon again.
        etSearch.setText("");
        loadMusicListAction();//重新加载全部音乐列表
    }

    /**
     * 确定使用该音频
     */
    @OnClick(R.id.tv_confirm)
    public void onConfirmClick(View view) {
        if (mSelectMusic == null) {
            showToast("请选择音乐");
            return;
        }
        // The file name is the title, with characters not allowed in file names replaced by "_",
        // plus ".mp3", e.g. title "Rain" gives "Rain.mp3".
        downLoadSelectMusic(mSelectMusic.getTitle().replaceAll("[\\\\/:*?\"<>|]", "_") + ".mp3", mSelectMusic.getMuic_path());
    }

    /**
     * 下载该音乐到本地
     */
    private void downLoadSelectMusic(String fileName, String url) {
        String destFileDir = TEMP_PATH;
        FileUtils.deleteFile(destFileDir);

        showLoading("");
        // FileCallback writes the body to TEMP_PATH/fileName. onSuccess then reaches the same file
        // by concatenating BASE_MUSIC_PATH, which TEMP_PATH equals, with fileName.
        OkGo.<File>get(url)
                .tag(this)
                .execute(new FileCallback(destFileDir, fileName) {  //文件下载时，需要指定下载的文件目录和文件名
                    @Override
                    public void onSuccess(Response<File> response) {
                        // 文件下载成功
                        HHLog.e("TAG", "下载成功：" + BaseSDPath.BASE_MUSIC_PATH + fileName);
                        File mediaFile = new File(BaseSDPath.BASE_MUSIC_PATH + fileName);
                        MediaPlayer mediaPlayer = null;
                        // prepare throws IOException if the file cannot be read as media. In that
                        // case the player is released, a toast is shown, and the activity stays
                        // open.
                        try {
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(BaseSDPath.BASE_MUSIC_PATH + fileName);
                            mediaPlayer.prepare();
                            long musicDuration = mediaPlayer.getDuration();//单位：ms
                            mediaPlayer.release();
                            // The returned VideoMusic carries only the local path and the file
                            // name as its title, e.g. "Rain.mp3". It must be Parcelable or
                            // Serializable for putExtra to accept it.
                            VideoMusic music = new VideoMusic();
                            music.setMuic_path(BaseSDPath.BASE_MUSIC_PATH + fileName);
                            music.setTitle(fileName);
                            Intent intentall = getIntent();
                            intentall.putExtra("select_music", music);
                            setResult(9999, intentall);
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (mediaPlayer != null) mediaPlayer.release();
                            showToast("音乐文件无法播放");
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // Download errors are logged and shown to the user. The loading view is
                        // still hidden in onFinish.
                        HHLog.e("TAG", "下载失败：" + response.getException());
                        showToast("音乐下载失败");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every id bound in VideoMusicListAct_ViewBinding, or the binding
        // fails.
        return R.layout.act_video_music_list;
    }
}
