/*
 * Runs one sentence-ordering round. The fragment reads a LevelSentence from its arguments, shows
 * its sentence, and turns the '#'-separated options into buttons in fixLayout. Each tap disables
 * that button, appends it to choiseButtons and rebuilds the answer strip in fixText, while btClear
 * undoes the last tap. Once every option is placed, checkAnswer joins the chosen texts, compares
 * them with the Chinese sentence, shows the result and posts a fail event on a mismatch. btGoon
 * posts a continue event through RxBus.
 */
package com.iflytek.bla.fragments.game;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.bla.R;
import com.iflytek.bla.config.BLAEvents;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.module.game.interfaces.GameInterface;
import com.iflytek.bla.utils.BLASoundUtils;
import com.iflytek.bla.utils.RxBus;
import com.iflytek.bla.view.FixLayout;
import com.iflytek.bla.vo.net.LevelSentence;

import java.util.ArrayList;

public class BLAGameSentenceFragment extends BLABaseFragment implements GameInterface {


    @Bind(R.id.tvWord)
    TextView tvWord;
    @Bind(R.id.rlChoise)
    RelativeLayout rlChoise;
    @Bind(R.id.btClear)
    Button btClear;
    @Bind(R.id.fixText)
    FixLayout fixText;
    @Bind(R.id.llAnswer)
    LinearLayout llAnswer;
    @Bind(R.id.tvUserAnswer)
    TextView tvUserAnswer;
    @Bind(R.id.llWAnswer)
    LinearLayout llWAnswer;
    @Bind(R.id.llCAnswer)
    LinearLayout llCAnswer;
    @Bind(R.id.tvAnswer)
    TextView tvAnswer;
    @Bind(R.id.fixLayout)
    FixLayout fixLayout;
    @Bind(R.id.btGoon)
    Button btGoon;

    /**
     * Holds one button per option and is rebuilt by initGameView, and its length is the number of
     * taps checkAnswer waits for.
     */
    private Button[] buttons;
    /**
     * Tapped option buttons in tap order, which sets the order of the user's answer string, and
     * btClear removes the last entry.
     */
    private ArrayList<Button> choiseButtons = new ArrayList<>();
    private LevelSentence sentence;

    private Typeface typeface = null;


    @Override
    protected int layout() {
        return R.layout.fragment_game_sentence;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // createFromAsset throws if the font file is missing from assets.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/huawenxh.ttf");
        tvWord.setTypeface(typeface);
    }


    @Override
    protected void initData() {
        super.initData();
        startGame();
    }


    /**
     * One listener serves every option button, and disabling the tapped button keeps it from being
     * picked twice, so choiseButtons never holds duplicates and its size stops at buttons.length.
     */
    private View.OnClickListener btnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setEnabled(false);
            choiseButtons.add((Button) v);
            addAnswer(choiseButtons);
        }
    };


    /**
     * A missing arguments bundle and a missing 'sentence' entry both end in the same error
     * message, and in either case no option buttons are built.
     */
    private void startGame() {
        if (getArguments() != null) {
            sentence = (LevelSentence) getArguments().get("sentence");
            if (sentence != null) {
                initGameView();
            }else {
                showError("资源加载异常");
            }
        }else {
            showError("资源加载异常");
        }
    }


    private void initGameView() {
        reset();
        if (sentence != null) {
            if (sentence.getWeiyuSentence() != null) {
                // Every lowercase 'a' is shown as the Greek alpha, e.g. 'bala' displays as 'bαlα',
                // and the stored sentence is left unchanged.
                String sentenceEx = sentence.getWeiyuSentence().replace('a','α');
                tvWord.setText(sentenceEx);
            } else {
                tvWord.setText("");
            }

            if (sentence.getOptions() != null) {
                // For example, 'A#B#C' gives three buttons tagged 0, 1 and 2, trailing empty parts
                // are dropped, and an empty options string still yields one empty option.
                String[] options = sentence.getOptions().split("#");
                if (options != null && options.length > 0) {
                    buttons = new Button[options.length];
                    for (int i = 0; i < buttons.length; i++) {
                        View view = getActivity().getLayoutInflater().inflate(R.layout.view_game_choisebutton, null);
                        buttons[i] = (Button) view.findViewById(R.id.btn);
                        buttons[i].setText(options[i]);
                        buttons[i].setTag(i);
                        fixLayout.addView(buttons[i]);
                        buttons[i].setOnClickListener(btnClick);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the whole strip on every change: one styled TextView per chosen button in tap
     * order, tagged with its position. btClear is visible only while at least one word is chosen,
     * and every call ends in checkAnswer.
     */
    private void addAnswer(ArrayList<Button> list) {
        rlChoise.setVisibility(View.VISIBLE);
        fixText.removeAllViews();
        if (list != null && list.size() > 0) {
            btClear.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                TextView textView = new TextView(getActivity());
                textView.setTag(i);
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.fragment_game_sentence_answer_textbg);
                textView.setText(list.get(i).getText() == null ? "" : list.get(i).getText());
                fixText.addView(textView);
            }
        } else {
            btClear.setVisibility(View.GONE);
        }

        checkAnswer();
    }

    private void checkAnswer() {
        // Grading starts only when all options are placed, e.g. with 4 options only the 4th tap
        // triggers it.
        if (choiseButtons.size() == buttons.length) {
            rlChoise.setVisibility(View.GONE);
            llAnswer.setVisibility(View.VISIBLE);
            btGoon.setVisibility(View.VISIBLE);
            String userAnswer = "";
            for (Button btn : choiseButtons) {
                // Texts are joined with no separator, so picks '我' then '好' give '我好', and this
                // must match getChineseSentence exactly to count as correct.
                userAnswer = userAnswer + btn.getText();
            }
            if (userAnswer.equals(sentence.getChineseSentence())) {
                llWAnswer.setVisibility(View.GONE);
                llCAnswer.setVisibility(View.VISIBLE);
                tvAnswer.setText(sentence.getChineseSentence());
                BLASoundUtils.playSound(101);
            } else {
                llWAnswer.setVisibility(View.VISIBLE);
                // A wrong answer shows both the user's answer and the correct one and reports
                // fail(), while a correct answer only plays its sound and waits for btGoon.
                llCAnswer.setVisibility(View.VISIBLE);
                tvUserAnswer.setText(userAnswer);
                tvAnswer.setText(sentence.getChineseSentence());
                BLASoundUtils.playSound(102);
                fail();
            }
        }
    }

    @OnClick(R.id.btClear)
    void btClear() {
        // Re-enables the last picked button so it can be chosen again, then rebuilds the strip.
        // With nothing picked it does nothing.
        if (choiseButtons != null && choiseButtons.size() > 0) {
            Button button = choiseButtons.get(choiseButtons.size() - 1);
            button.setEnabled(true);
            choiseButtons.remove(button);
            addAnswer(choiseButtons);
        }
    }


    private void reset() {
        // INVISIBLE keeps btGoon's space in the layout. Clearing both containers stops a rebuild
        // from stacking new views onto old ones.
        btGoon.setVisibility(View.INVISIBLE);
        fixLayout.removeAllViews();
        rlChoise.setVisibility(View.VISIBLE);
        fixText.removeAllViews();
        btClear.setVisibility(View.GONE);
        llAnswer.setVisibility(View.GONE);
    }

    @OnClick(R.id.btGoon)
    void btGoon() {
        goon();
    }

    @Override
    public void goon() {
        // Only posts an event with value 1 on the RxBus singleton, and the fragment changes none
        // of its own state here.
        RxBus.getInstance().send(BLAEvents.MSG_GAME_GOON, 1);
    }

    @Override
    public void fail() {
        RxBus.getInstance().send(BLAEvents.MSG_GAME_FAIL, 1);
    }
}
