/*
 * Shows pinyin entries in a swipeable pager that opens at a given page, with audio playback for
 * each page. initWidget reads the entries, the start position, an audio URL list and a speech JSON
 * from the launch intent. It then builds an adapter whose close hook finishes the activity and
 * whose play hook streams the matching URL through one shared MediaPlayer. The player is created
 * lazily, reset before each play, dropped on error and released on destroy. The shared time
 * recorder runs only while the page is resumed, and pausing also finishes the activity.
 */
package com.iflytek.bla.activities.foundation;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.adapters.WordShowAdapter;
import com.iflytek.bla.dcbean.SpeechDataBean;
import com.iflytek.bla.utils.TimeRecorder.BLATimeRecorder;
import com.iflytek.bla.utils.TimeRecorder.TimerService;
import com.iflytek.bla.view.viewpager.AnimViewPager;
import com.iflytek.bla.vo.memory.ZcPinyiRes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BLAShowActivity extends BLABaseActivity{


    @Bind(R.id.content_page)
    AnimViewPager contentPage;



    private WordShowAdapter wordShowAdapter;

    private ArrayList<ZcPinyiRes> mDatas;
    private int position;
    private String mUrl;
    private String mSpeechText;
    /**
     * Timing entries parsed from the speech JSON; cleared at the start of initWidget.
     */
    private List<SpeechDataBean> mSpeechList = new ArrayList<>();
    private ArrayList<String> audioSet;
    private MediaPlayer mediaPlayer;
    private boolean isComplete = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_show);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initWidget() {
        mSpeechList.clear();
        Bundle bundle = getIntent().getExtras();
        // Read straight from the intent, outside the bundle check; the play hook indexes it by
        // page position.
        audioSet = (ArrayList<String>) getIntent().getSerializableExtra("audioUrlSet");
        if (bundle != null) {
            mDatas = (ArrayList<ZcPinyiRes>) bundle.getSerializable("data");
            position = bundle.getInt("pos");
            mUrl = bundle.getString("url");
            mSpeechText = bundle.getString("speech");
            try {
                // Each Sentences object supplies Dur, ET and ST through optDouble, which yields
                // NaN for a missing key. Any exception, such as a null speech string or no
                // Sentences array, is caught and printed, keeping only the entries parsed so far.
                JSONArray mSpeechArray = new JSONObject(mSpeechText).optJSONArray("Sentences");
                for (int i = 0; i <mSpeechArray.length();i++){
                    JSONObject mJsonWord = mSpeechArray.getJSONObject(i);
                    SpeechDataBean bean = new SpeechDataBean();
                    bean.setDuoration(mJsonWord.optDouble("Dur"));
                    bean.setEnd(mJsonWord.optDouble("ET"));
                    bean.setStart(mJsonWord.optDouble("ST"));
                    mSpeechList.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        wordShowAdapter = new WordShowAdapter(this,mDatas){
            @Override
            public void close() {
                super.close();
                finish();
            }
            @Override
            public void play(int position,final ImageView mIVplay) {
                Log.e("LL14",String.valueOf(mSpeechList.size()));
                super.play(position,mIVplay);
                // Without a URL for the page, the play icon is set to the same image used on
                // completion and nothing plays: with 3 URLs, position 3 exceeds 2 and returns.
                if(audioSet.size() < 1){
                    mIVplay.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
                    return;
                }else if(position > audioSet.size() -1){
                    mIVplay.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
                    return;
                }
                if(mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // Resetting lets the single player accept a new data source even if it was playing
                // or already prepared.
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(audioSet.get(position));
                    // Preparation is asynchronous, so the loading message stays until onPrepared
                    // or onError hides it.
                    mediaPlayer.prepareAsync();
                    showLoading("音频资源加载中");
                } catch (Exception e) {
                    e.printStackTrace();
                    mIVplay.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
                    Toast.makeText(BLAShowActivity.this, "音频加载出错", Toast.LENGTH_SHORT).show();
                }

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        hideLoading();
                        mp.start();

                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                hideLoading();
                                Toast.makeText(BLAShowActivity.this, "音频加载出错", Toast.LENGTH_SHORT).show();
                                if (mp != null) {
                                    // The player is released and the field nulled, so the next
                                    // play builds a fresh one; returning false makes MediaPlayer
                                    // also call the completion listener, which resets the icon.
                                    mp.reset();// 停止播放
                                    mp.release();// 释放已有对象
                                    BLAShowActivity.this.mediaPlayer = null;
                                }
                                return false;
                            }
                        });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mIVplay.setImageDrawable(getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));

                    }
                });
            }

        };

        contentPage.setAdapter(wordShowAdapter);
        // Keeps three pages on each side of the current one alive, then opens on the page passed
        // as pos with a smooth scroll.
        contentPage.setOffscreenPageLimit(3);
        contentPage.setCurrentItem(position, true);

        contentPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.close_btn)
    void close_btn(View v){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the player if one is still held.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        TimerService.isShown = true;
        BLATimeRecorder.getInstance(this).resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Leaving the page pauses the recorder, clears the shown flag and finishes the activity,
        // so it does not come back when the user returns.
        BLATimeRecorder.getInstance(this).pause();
        TimerService.isShown = false;
        finish();
        super.onPause();

    }
}
