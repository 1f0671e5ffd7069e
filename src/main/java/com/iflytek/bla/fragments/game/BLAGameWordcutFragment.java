/*
 * Runs one round of a syllable quiz for a single LevelWord passed in the fragment arguments. The
 * word is shown, and its correct syllables and three incorrect ones are formatted and placed on
 * four square buttons. A tap locks all four buttons, colours the tapped one green or red, and
 * reveals the analysis and continue buttons. Results leave through GameInterface as RxBus events:
 * fail() on a wrong tap and goon() on continue. The analysis dialog is built once and reused, and
 * its play icon drives one MediaPlayer whose state is kept in isPlaying.
 */
package com.iflytek.bla.fragments.game;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.iflytek.bla.BLADialogApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.config.BLAEvents;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.module.game.interfaces.GameInterface;
import com.iflytek.bla.utils.BLALog;
import com.iflytek.bla.utils.BLANetUtil;
import com.iflytek.bla.utils.BLARandomUtil;
import com.iflytek.bla.utils.BLAScreenUtils;
import com.iflytek.bla.utils.BLASoundUtils;
import com.iflytek.bla.utils.BLAToastUtil;
import com.iflytek.bla.utils.RxBus;
import com.iflytek.bla.utils.TTSUtil;
import com.iflytek.bla.view.WordTextView;
import com.iflytek.bla.vo.memory.ZcPinyiRes;
import com.iflytek.bla.vo.net.LevelWord;
import com.yytx.generpinyinso.GetPinyin;

import java.io.IOException;
import java.util.List;

/**
 * 切一切分音节游戏
 */
public class BLAGameWordcutFragment extends BLABaseFragment implements GameInterface {

    @Bind(R.id.fragmeng_wordcut)
    LinearLayout fragmeng_wordcut;

    @Bind(R.id.tvWord)
    TextView tvWord;

    @Bind(R.id.btPinyin1)
    Button btPinyin1;

    @Bind(R.id.btPinyin2)
    Button btPinyin2;

    @Bind(R.id.btPinyin3)
    Button btPinyin3;

    @Bind(R.id.btPinyin4)
    Button btPinyin4;

    @Bind(R.id.btAna)
    Button btAna;

    @Bind(R.id.btGoon)
    Button btGoon;

    /**
     * The round's data, read from the "word" argument by startGame; check, showAnalyze and
     * startPlaying all read it.
     */
    private LevelWord word;

    /**
     * Created lazily by startPlaying and reused across plays; stopPlaying and onDestroy release it
     * and set it to null, so the next play builds a fresh one.
     */
    private MediaPlayer mPlayer;
    /**
     * Picks what a tap on ivPlay does: stop when true, start when false. It goes back to false in
     * the completion listener, in stopPlaying and when startPlaying cannot play.
     */
    private boolean isPlaying = false;

    /**
     * Views inside the analysis dialog, looked up once when showAnalyze first builds the dialog
     * and reused on every later opening.
     */
    private ImageView ivPlay;
    private LinearLayout llAnalyze;
    private TextView tvAnalyze, tvPinyin;
    private Button btBack;

    /**
     * Built once in showAnalyze; while it is non-null, the dialog views above are already bound.
     */
    private Dialog dialog;

    /**
     * Loaded from assets in initView; resetButton applies it to the four answer buttons, and a
     * null value leaves the default font.
     */
    private Typeface typeface = null;

    private boolean isComplete = false;
    private String VIDEO_URL = "";

    public String mSpeechText;
    private List<ZcPinyiRes> mTests;
    private GetPinyin getPinyin;
    private String readText;


    @Override
    protected int layout() {
        return R.layout.fragment_game_wordcut;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/huawenxh.ttf");
    }

    /**
     * Order matters: getPinyin must exist before startGame formats the labels through
     * getPinyinStr, and the buttons are sized before the first round is drawn.
     */
    @Override
    protected void initData() {
        super.initData();
        getPinyin = new GetPinyin();
        initButton();
        startGame();
    }

    /**
     * A missing arguments bundle and a missing "word" entry both lead to showError with the same
     * message, and initGameView is then not run.
     */
    private void startGame() {
        if (getArguments() != null) {
            word = (LevelWord) getArguments().get("word");
            if (word != null) {
                initGameView();
            } else {
                showError("资源加载异常");
            }
        } else {
            showError("资源加载异常");
        }
    }

    /**
     * 初始化游戏界面
     */
    private void initGameView() {
        resetButton();
        if (word.getChineseWord() != null) {
            tvWord.setText(word.getChineseWord());
        } else {
            tvWord.setText("");
        }
        // Null syllable strings become empty, so getPinyinStr and the comparison in check always
        // get strings; index 0 holds the correct answer before ordering.
        String[] strs = new String[4];
        if (word.getCorrectSyllables() != null) {
            strs[0] = word.getCorrectSyllables();
        } else {
            strs[0] = "";
        }
        if (word.getIncorrectSyllables1() != null) {
            strs[1] = word.getIncorrectSyllables1();
        } else {
            strs[1] = "";
        }
        if (word.getIncorrectSyllables2() != null) {
            strs[2] = word.getIncorrectSyllables2();
        } else {
            strs[2] = "";
        }
        if (word.getIncorrectSyllables3() != null) {
            strs[3] = word.getIncorrectSyllables3();
        } else {
            strs[3] = "";
        }
        // strSort's result sets which button gets which answer; check finds the right button by
        // its text, not its position, so any order works.
        strs = BLARandomUtil.strSort(strs);
        btPinyin1.setText(getPinyinStr(strs[0], true));
        btPinyin2.setText(getPinyinStr(strs[1], true));
        btPinyin3.setText(getPinyinStr(strs[2], true));
        btPinyin4.setText(getPinyinStr(strs[3], true));
    }

    private void initButton() {
        int width = BLAScreenUtils.getScreenWidth(getActivity());
        // Each answer button becomes a square whose side is two fifths of the screen width; with
        // integer division, a 1080-pixel screen gives 1080 / 5 * 2 = 432.
        setButtonSize(width / 5 * 2, btPinyin1);
        setButtonSize(width / 5 * 2, btPinyin2);
        setButtonSize(width / 5 * 2, btPinyin3);
        setButtonSize(width / 5 * 2, btPinyin4);
    }

    private void setButtonSize(int width, View view) {
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = width;
    }





    /**
     * The four answer handlers differ only in which button they pass to check; the ViewBinder
     * wires them to the clicks.
     */
    @OnClick(R.id.btPinyin1)
    void btPinyin1() {
        check(btPinyin1);
    }

    @OnClick(R.id.btPinyin2)
    void btPinyin2() {
        check(btPinyin2);
    }

    @OnClick(R.id.btPinyin3)
    void btPinyin3() {
        check(btPinyin3);
    }

    @OnClick(R.id.btPinyin4)
    void btPinyin4() {
        check(btPinyin4);
    }

    /**
     * The continue button is visible only after check has run, so continuing requires an answered
     * round.
     */
    @OnClick(R.id.btGoon)
    void btGoon() {
        goon();
    }

    @OnClick(R.id.btAna)
    void btAna() {
        showAnalyze();
    }


    private void check(Button btn) {
        // Disabling all four buttons first limits a round to one answer; only resetButton enables
        // them again.
        btPinyin1.setEnabled(false);
        btPinyin2.setEnabled(false);
        btPinyin3.setEnabled(false);
        btPinyin4.setEnabled(false);

        btn.setTextColor(Color.WHITE);
        // The correct syllables are formatted with the same wrap flag as the labels, so equal text
        // marks the right button. If an incorrect string equals the correct one, both buttons
        // count as right.
        if (btn.getText().equals(getPinyinStr(word.getCorrectSyllables(), true))) {
            btn.setBackgroundResource(R.mipmap.chuangguan_youxi_lvgezigezi_btn_n);
            BLASoundUtils.playSound(101);
            //答对
        } else {
            // A wrong tap reports failure at once through fail(), before the player presses
            // continue.
            btn.setBackgroundResource(R.mipmap.chuangguan_youxi_honggezi_btn_n);
            BLASoundUtils.playSound(102);
            //答错
            fail();
        }
        btGoon.setVisibility(View.VISIBLE);
        btAna.setVisibility(View.VISIBLE);
    }

    /**
     * 显示解析
     */
    private void showAnalyze() {
        // The dialog and its child views are inflated and cached only on first use; later calls
        // only refill the content and listeners.
        if (dialog == null) {
            int width = BLAScreenUtils.getScreenWidth(getActivity());
            int height = BLAScreenUtils.getScreenHeight(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_analyze, null);
            tvAnalyze = (TextView) view.findViewById(R.id.tvAnalyze);
            tvPinyin = (TextView) view.findViewById(R.id.tvPinyin);
            ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
            llAnalyze = (LinearLayout) view.findViewById(R.id.llAnalyze);
            btBack = (Button) view.findViewById(R.id.btBack);

            dialog = new Dialog(getActivity());
            //去掉标题
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = width;
            // The dialog spans the full width and two thirds of the height, anchored at the
            // bottom; for example, 1920 / 3 * 2 = 1280 pixels.
            lp.height = height / 3 * 2;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);

            dialog.show();
        }
        // Adds one WordTextView per char of the word, rebuilt after removeAllViews so that
        // repeated openings do not stack characters. All children share one params object with
        // 5-pixel side margins. An empty or null word leaves the previous content in place.
        if (word.getChineseWord() != null && !"".equals(word.getChineseWord())) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            llAnalyze.removeAllViews();
            char[] list = word.getChineseWord().toCharArray();
            for (int i = 0; i < list.length; i++) {
                // This local word hides the field only inside the loop body.
                String word = String.valueOf(list[i]);
                WordTextView textView = new WordTextView(getActivity());
                textView.setText(word);
                textView.setLayoutParams(params);
                llAnalyze.addView(textView);
            }
        }

        // A '#' in the analysis text marks a line break; a null analysis shows nothing.
        tvAnalyze.setText(word.getAnalysis() == null ? "" : word.getAnalysis().replace("#", "\n"));
        // Unlike the button labels, the pinyin here is joined with spaces on one line.
        tvPinyin.setText(getPinyinStr(word.getCorrectSyllables(), false));

        // Listeners are set again on every opening, and each new one replaces the previous one.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a play is in progress, a tap stops and releases the player instead of
                // starting another.
                if (isPlaying) {
                    stopPlaying();
                } else {
                    isPlaying = true;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivPlay.setBackgroundResource(R.drawable.animation_play);
                            AnimationDrawable an = (AnimationDrawable) ivPlay.getBackground();
                            an.start();
                        }
                    });
                    // The TTS callback only puts back the idle icon. isPlaying is reset by the
                    // player listeners, stopPlaying and startPlaying when it cannot play.
                    TTSUtil tts = TTSUtil.getInstance(getActivity());
                    tts.setTtsCallback(new TTSUtil.TTSCallback() {
                        @Override
                        public void onComplete() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivPlay.setBackgroundResource(R.mipmap.chuangguan_shenyin_weibofang_icon_n);
                                }
                            });
                        }
                    });
                    startPlaying(word);
                }
            }
        });

        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // Covers reopening: after the first call the dialog exists but may have been dismissed by
        // btBack or by a touch outside it.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Puts the four answer buttons back to their unanswered look and state, and hides the analysis
     * and continue buttons; initGameView calls it before filling the labels.
     */
    private void resetButton() {
        btPinyin1.setTextColor(Color.parseColor("#484848"));
        btPinyin2.setTextColor(Color.parseColor("#484848"));
        btPinyin3.setTextColor(Color.parseColor("#484848"));
        btPinyin4.setTextColor(Color.parseColor("#484848"));

        btPinyin1.setEnabled(true);
        btPinyin2.setEnabled(true);
        btPinyin3.setEnabled(true);
        btPinyin4.setEnabled(true);

        btPinyin1.setTypeface(typeface);
        btPinyin2.setTypeface(typeface);
        btPinyin3.setTypeface(typeface);
        btPinyin4.setTypeface(typeface);

        btPinyin1.setBackgroundResource(R.drawable.fragment_game_wordcut_btnbg);
        btPinyin2.setBackgroundResource(R.drawable.fragment_game_wordcut_btnbg);
        btPinyin3.setBackgroundResource(R.drawable.fragment_game_wordcut_btnbg);
        btPinyin4.setBackgroundResource(R.drawable.fragment_game_wordcut_btnbg);

        btAna.setVisibility(View.INVISIBLE);
        btGoon.setVisibility(View.INVISIBLE);
    }
    /**
     * Both goon and fail post an event with payload 1 on RxBus; the listener decides what happens
     * next.
     */
    @Override
    public void goon() {
        RxBus.getInstance().send(BLAEvents.MSG_GAME_GOON, 1);
    }

    @Override
    public void fail() {
        RxBus.getInstance().send(BLAEvents.MSG_GAME_FAIL, 1);
    }


    /**
     * Splits str on '#', converts each piece with getPinyin.Num2Symbol and joins the results: one
     * per line when isWrap is true, otherwise each followed by a space. For example, "x1#x2" with
     * isWrap gives Num2Symbol("x1") + "\n" + Num2Symbol("x2"). Null input returns an empty string.
     */
    private String getPinyinStr(String str, boolean isWrap){
        String string = "";
        if (str == null) {
            string = "";
        } else {
            BLALog.e("BLA", "str=" + str);
            String[] pinyins = str.split("#");
            // String.split never returns null, and it gives an empty array only for input made
            // only of '#' characters, so the else branch then returns an empty string.
            if (pinyins != null && pinyins.length != 0) {
                for (String bean : pinyins) {
                    if (isWrap) {
                        string += (getPinyin.Num2Symbol(bean) + "\n");
                    } else {
                        string += (getPinyin.Num2Symbol(bean) + " ");
                    }
                }
                if (isWrap) {
                    // Drops only the last newline; the space-joined form keeps its trailing space.
                    string = string.substring(0, string.length() - 1);
                }
            } else {
                string = str.replaceAll("[^a-z^A-Z]", "");
            }
        }
        return string;
    }


    /**
     * Joins each item's getWord() with commas and deletes the last comma. The list must hold at
     * least one item: an empty list leaves an empty buffer, and deleteCharAt(-1) throws.
     */
    public String AppendFromData(List<ZcPinyiRes> list)
    {
        StringBuffer sb = new StringBuffer();
        for (ZcPinyiRes zcPinyiRes : list) {
            sb.append(zcPinyiRes.getWord()).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    String paper1 = null;

    /**
     * Builds readText from mTests, then paper1 as "TEXT#" followed by the words with every comma
     * removed. For example, words w1 and w2 give "w1,w2" and then "TEXT#w1w2"; commas inside a
     * word are removed as well.
     */
    private void inits() {
        readText = AppendFromData(mTests);
        paper1 = "TEXT#" + readText.replaceAll(",", "");
    }

    /**
     * Handles result codes sent in msg.what. The loading dialog is closed for every message, and
     * nothing more happens if the activity is gone or finishing, so no dialog opens on a dead
     * window.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            BLADialogApplication.getApplication().stopLoadingDialog();
            if (getActivity() == null || getActivity().isFinishing()) {
                return false;
            }
            // Code 0 builds the read text, and every other listed code opens a SweetAlertDialog.
            // Codes 1, -2, -4 and 2 show fixed titles, while -1, -3 and -9 show the String carried
            // in msg.obj. Any unlisted code only closes the loading dialog.
            switch (msg.what) {
                case 0:
                    inits();
                    break;
                case 1://暂无字词资源
                    sweetAlertDialog = new SweetAlertDialog(BLAGameWordcutFragment.super.getContext(), 0);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText("暂无字词资源！");
                    sweetAlertDialog.show();
                    break;
                case -1:
                    String content = (String) msg.obj;
                    sweetAlertDialog = new SweetAlertDialog(BLAGameWordcutFragment.super.getContext(), 0);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText(content);
                    sweetAlertDialog.show();
                    break;
                case -2://数据处理出错
                    sweetAlertDialog = new SweetAlertDialog(BLAGameWordcutFragment.super.getContext(), 0);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText("数据处理异常");
                    sweetAlertDialog.show();
                    break;
                case -3:
                    String errorMsg = (String) msg.obj;
                    sweetAlertDialog = new SweetAlertDialog(BLAGameWordcutFragment.super.getContext(), 0);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText(errorMsg);
                    sweetAlertDialog.show();
                    break;
                case -4:
                    sweetAlertDialog = new SweetAlertDialog(BLAGameWordcutFragment.super.getContext(), 0);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText("系统异常");
                    sweetAlertDialog.show();
                    break;
                case -9:
                    String content2 = (String) msg.obj;
                    sweetAlertDialog = new SweetAlertDialog(BLAGameWordcutFragment.super.getContext(), 0);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText(content2);
                    sweetAlertDialog.show();
                    break;
                case 2:
                    sweetAlertDialog = new SweetAlertDialog(BLAGameWordcutFragment.super.getContext(), 0);
                    sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setTitleText("网络异常");
                    sweetAlertDialog.show();
                    break;
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing here
            // because this Handler is not subclassed.
            return false;
        }
    });

    /**
     * Plays word.getVoicePath() through mPlayer. Both early exits and an IOException put isPlaying
     * and the icon back to idle, so the next tap starts a new play.
     */
    private void startPlaying(LevelWord word) {
        String path = word.getVoicePath();
        if(!BLANetUtil.hasNet(true)){
            BLAToastUtil.showToast("网络未连接，请确认连接！");
            isPlaying = false;
            ivPlay.setBackgroundResource(R.mipmap.chuangguan_shenyin_weibofang_icon_n);
            return;
        }
        if(path == null){
            BLAToastUtil.showToast("暂时无此资源！");
            isPlaying = false;
            ivPlay.setBackgroundResource(R.mipmap.chuangguan_shenyin_weibofang_icon_n);
            return;
        }

        // The player is reused between plays; its listeners are set again each time, replacing the
        // earlier ones.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ivPlay.setBackgroundResource(R.mipmap.chuangguan_shenyin_weibofang_icon_n);
                isPlaying = false;
            }
        });

        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        // Returning false from the error listener makes MediaPlayer call the completion listener,
        // which restores the icon and isPlaying.
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int j) {
                return false;
            }
        });

        try {
            // reset returns a reused player, which may be completed or prepared, to the idle state
            // that setDataSource requires.
            mPlayer.reset();
            mPlayer.setDataSource(path);
            // prepareAsync returns at once; the prepared listener starts playback.
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            isPlaying = false;
            ivPlay.setBackgroundResource(R.mipmap.chuangguan_shenyin_weibofang_icon_n);
        }
    }

    /**
     * Releasing mPlayer and setting it to null means the next startPlaying creates a new player;
     * when mPlayer is already null the method does nothing.
     */
    private void stopPlaying() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
            isPlaying = false;
            ivPlay.setBackgroundResource(R.mipmap.chuangguan_shenyin_weibofang_icon_n);
        }
    }

    /**
     * Pending handler messages are removed so that none reaches handleMessage after destruction,
     * and the player and dialog are released along with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        myHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
