/*
 * Shows the result screen for one test section. It reads a score string, a section code and, for
 * the writing section, a review object from the launching Intent, then fills the layout. onCreate
 * runs initView first, which stores those extras and binds the views into fields, and then
 * initScoreData, which rounds the score, picks one of four bands and shows that band's texts for
 * the section. For section "0603" it also calls showReviseReport, which shows the composition
 * report from the review object. The one click handled closes the screen.
 */
package com.iflytek.bla.activities.test;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.module.test.ReviewInfoBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 测试分数界面
 */

public class TestScoreActivity extends BLABaseActivity {

    /**
     * Shows the score after rounding to one decimal place.
     */
    private TextView mTestScales;
    /**
     * Receives the band's verdict on whether the certificate line was reached.
     */
    private TextView mTextView;
    /**
     * Receives the section-specific band description, indented with two ideographic spaces.
     */
    private TextView mTestDescribe;
    /**
     * Raw text of the "SCORE" extra; initScoreData parses it with Float.valueOf, so it must hold a
     * float literal.
     */
    private String score;
    private TextView mTvTitle;
    private LinearLayout mScale;
    private RelativeLayout mScaleGroup;
    /**
     * Section code from the "TYPE" extra: "0601" picks listening texts, "0602" reading, "0603"
     * writing, "0604" speaking.
     */
    private String mType;
    /**
     * Composition report container, made visible only by showReviseReport.
     */
    private LinearLayout mReviseReport;
    private RelativeLayout mReviseResult;
    private TextView mCompositionSorce;
    private TextView mCompositionLevel;
    private TextView mCompositionNote;
    private RelativeLayout mOverallEvaluation;
    private TextView mOverallEvaluationTitle;
    private TextView mCompositionTotalResult;
    private TextView mCompositionBeautifulSentence;
    private TextView mCompositionFiguresOfSpeech;
    private TextView mCompositionQuotes;
    private RelativeLayout mItemizedEvaluation;
    private TextView mItemizedEvaluationTitle;
    private TextView mCompositionCohesion;
    private TextView mCompositionFluency;
    private TextView mCompositionStructuralRigor;
    private TextView mCompositionRichInContent;
    private RelativeLayout mLiteraryAnalysis;
    private TextView mLiteraryAnalysisTitle;
    private TextView mCompositionHighFrequency;
    private TextView mCompositionIntermediateTerm;
    private TextView mCompositionAdvancedVocabulary;
    /**
     * Filled from the "REVIEWINFO" extra only when mType is "0603"; otherwise it stays null and
     * showReviseReport does nothing.
     */
    private ReviewInfoBean mReviewInfoBean;
    private LinearLayout mLlBack;
    private ArrayList<AnwserSP> anwsers;
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initScoreData, because the latter reads score, mType and the
        // view fields that initView sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_score);
        initView();
        initScoreData();
    }

    /**
     * Turns the score into a band and writes the band texts for the current section into mTextView
     * and mTestDescribe.
     */
    private void initScoreData() {
        // Keys have the form "levelN_part", with N from 1 to 4 and part one of total, listen,
        // read, write or speak. The total texts say the certificate line was not reached (levels 1
        // and 2), reached (3) or exceeded (4).
        HashMap<String, String> levelMap = new HashMap<String, String>();
        levelMap.put("level1_total", "没有达到获得证书的最低分数线。");
        levelMap.put("level1_listen", "听懂正常语速的听力材料有较多困难；不能准确领会听力材料的内容要点或大意；不能够把握听力材料的主要事实，能从中获取少量的关键信息；对说话人的观点和态度理解有较多困难。");
        levelMap.put("level1_read", "不能正确把握词语在句子中的含义和用法；不能正确辨别和理解句意；获取阅读材料中的细节性信息有较多困难；不能领会阅读材料的主要内容和中心意思。");
        levelMap.put("level1_write", "基本不能辨识常见的词语、句意、语序或句子结构上的汉语表达错误；使用书面语叙述事件的主要过程和具体细节有较多困难；不能说明和解释事物的基本事理和形成的原因；阐述对某种现象的看法和理由有较多困难；描写出事物的状态和主要特征有较多困难。标点符号的错误较多，达到350字左右的写作要求有较大困难。");
        levelMap.put("level1_speak", "能朗读考试材料，但语音、语调错误很多；运用学过的词语和简单句式回答问题错误较多，不能就家庭、学校、社会和自然等方面的话题展开讨论；语速稍慢，停顿较多。");
        levelMap.put("level2_total", "没有达到获得证书的最低分数线。");
        levelMap.put("level2_listen", "能大体听懂正常语速的听力材料，语速为每分钟220-250字；能领会听力材料的内容要点或大意；能基本把握听力材料的主要事实和比较具体的信息；能大体领会说话人的观点和态度。");
        levelMap.put("level2_read", "能大体把握词语在句子中的含义和用法；能大致辨别和理解句意；能联系阅读材料的上下文，对文中关键词语或句子的意思有一些理解；能根据需要获取阅读材料的部分细节性信息；对阅读材料的主要内容和中心意思能大致领会；能大体领会作者的观点、态度、情感、意图、倾向等。");
        levelMap.put("level2_write", "能部分辨识常见的，词语、句意、语序或句子结构上的汉语表达错误；能够使用书面语大致叙述事件的主要过程和具体细节；说明和解释事物的基本事理和形成的原因有一定的困难；阐述对某种现象的看法和理由有一定的困难；描写出事物的状态和主要特征有一定的困难。使用标点符号有较多错误，达到350字左右的写作要求有困难。");
        levelMap.put("level2_speak", "能朗读考试材料，但语音、语调有较多错误；能运用学过的词语和简单句式回答问题，可以就家庭、学校、社会和自然等方面的话题展开讨论，表达看法，但语法错误较多；语速稍慢，停顿较多。");
        levelMap.put("level3_total", "达到获得证书的最低分数线。");
        levelMap.put("level3_listen", "能基本听懂正常语速的听力材料，语速为每分钟230-250字；能基本领会听力材料的内容要点或大意；可以跨越常见的语言、文化知识等障碍，获取所听语料的主要事实、关键信息和重要细节；能大体领会说话人的观点、情感、语气和态度；能根据所听语料较快地做出正确辨别、判断和推理；能根据需要适当运用各种听力策略。");
        levelMap.put("level3_read", "能比较准确地把握词语在句子中的含义和用法；能基本辨别和理解句意；基本能联系阅读材料的上下文，理解文中关键词语或句子的意思；能大致理解阅读材料的主要内容，获取阅读材料的主要信息和细节；能基本把握和概括阅读材料的主旨；能大致领会作者的观点、态度、情感、意图、倾向等；可以根据上下文大致推断出阅读材料中隐含的一些内容；基本跨越个别文字、知识和文化障碍；");
        levelMap.put("level3_write", "能大致辨识常见的，在词语、句意、语序或句子结构上的汉语表达错误；能够使用书面语基本清楚地叙述事件的主要过程和具体细节；能大致说明和解释事物的基本事理和形成的原因；基本能阐述对某种现象的看法和理由；能描写出事物的状态和主要特征。基本能正确使用标点符号；能达到350字左右的写作要求。");
        levelMap.put("level3_speak", "基本能用比较标准的语音、语调朗读考试材料；能较为准确地运用学过的词语和常用句式回答问题，大体能就家庭、学校、社会和自然等方面的话题展开讨论，表达看法；能大致述说比较具体、连贯、完整的内容；能大致叙述事件、说明事物、阐释观点；能根据交际的情景和需要，借助语调、语气、表情和手势，较为完整地表达，较为通畅地与人交谈；语速接近自然，有一些障碍性的停顿。");
        levelMap.put("level4_total", "超过获得证书的最低分数线。");
        levelMap.put("level4_listen", "能听懂正常语速的听力材料，语速为每分钟230-250字；能领会听力材料的内容要点或大意；跨越一般性语言、文化知识等障碍，获取所听语料的主要事实、关键信息和重要细节；能领会说话人的观点、情感、语气和态度；能根据所听语料迅速做出正确辨别、判断和推理；能根据需要适当运用各种听力策略。");
        levelMap.put("level4_read", "能把握词语在句子中的含义和用法；能正确辨别和理解句意；能联系阅读材料的上下文，理解文中关键词语或句子的意思；能理解阅读材料的主要内容，获取阅读材料的主要信息和细节；能把握和概括阅读材料的主旨；能领会作者的观点、态度、情感、意图、倾向等；可以根据上下文合理推断出阅读材料中隐含的一些内容；可以跨越个别文字、知识和文化障碍；");
        levelMap.put("level4_write", "能辨识常见的，在词语、句意、语序或句子结构上的汉语表达错误；能够使用书面语比较清楚地叙述事件的主要过程和具体细节；能说明和解释事物的基本事理和形成的原因；能阐述对某种现象的看法和理由；能比较具体地描写出事物的状态和主要特征。能正确使用标点符号；能达到350字左右的写作要求。");
        levelMap.put("level4_speak", "能用比较标准的语音、语调朗读考试材料；能正确地运用学过的词语和常用句式回答问题，能就家庭、学校、社会和自然等方面的话题展开讨论，表达看法；能述说比较具体、连贯、完整、有条理的内容；能清楚地叙述事件、说明事物、阐释观点；能根据交际的情景和需要，借助语调、语气、表情和手势，增强口语交际的效果，文明礼貌地与人交谈；能达到比较自然的语速，较少障碍性的停顿。");

        float num = Float.valueOf(score);
        // Going through Float.toString rounds the decimal digits as printed rather than the binary
        // value. For example, "79.96" becomes 80.0 with HALF_UP, which puts it in the top band.
        num = new BigDecimal(Float.toString(num)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // The label gets the value before the clamp below, so 103.0 is shown as 103.0. The clamp
        // cannot change the band, because any value above 100 already meets the 80 threshold.
        mTestScales.setText(String.valueOf(num));
        if (num > 100) {
            num = 100;
        }
        // All four cases use the same thresholds: at least 80 gives level 4, at least 55 gives
        // level 3, at least 28 gives level 2, and anything lower gives level 1. A code outside
        // these four cases leaves both text views untouched.
        switch (mType) {
            case "0601":
                // Boundaries are inclusive. For example, 55.0 lands in level 3, while 54.9 falls
                // through to level 2.
                if (num >= 80) {
                    mTextView.setText(levelMap.get("level4_total"));
                    mTestDescribe.setText("　　" + levelMap.get("level4_listen"));
                } else if (num >= 55) {
                    mTextView.setText(levelMap.get("level3_total"));
                    mTestDescribe.setText("　　" + levelMap.get("level3_listen"));
                } else if (num >= 28) {
                    mTextView.setText(levelMap.get("level2_total"));
                    mTestDescribe.setText("　　" + levelMap.get("level2_listen"));
                } else {
                    mTextView.setText(levelMap.get("level1_total"));
                    mTestDescribe.setText("　　" + levelMap.get("level1_listen"));
                }
                break;
            case "0602":
                if (num >= 80) {
                    mTextView.setText(levelMap.get("level4_total"));
                    mTestDescribe.setText("　　" + levelMap.get("level4_read"));
                } else if (num >= 55) {
                    mTextView.setText(levelMap.get("level3_total"));
                    mTestDescribe.setText("　　" + levelMap.get("level3_read"));
                } else if (num >= 28) {
                    mTextView.setText(levelMap.get("level2_total"));
                    mTestDescribe.setText("　　" + levelMap.get("level2_read"));
                } else {
                    mTextView.setText(levelMap.get("level1_total"));
                    mTestDescribe.setText("　　" + levelMap.get("level1_read"));
                }
                break;
            case "0603":
                if (num >= 80) {
                    mTextView.setText(levelMap.get("level4_total"));
                    mTestDescribe.setText("　　" + levelMap.get("level4_write"));
                } else if (num >= 55) {
                    mTextView.setText(levelMap.get("level3_total"));
                    mTestDescribe.setText("　　" + levelMap.get("level3_write"));
                } else if (num >= 28) {
                    mTextView.setText(levelMap.get("level2_total"));
                    mTestDescribe.setText("　　" + levelMap.get("level2_write"));
                } else {
                    mTextView.setText(levelMap.get("level1_total"));
                    mTestDescribe.setText("　　" + levelMap.get("level1_write"));
                }
                // Only the writing section adds the composition report, after its band texts are
                // set.
                showReviseReport();
                break;
            case "0604":
                if (num >= 80) {
                    mTextView.setText(levelMap.get("level4_total"));
                    mTestDescribe.setText("　　" + levelMap.get("level4_speak"));
                } else if (num >= 55) {
                    mTextView.setText(levelMap.get("level3_total"));
                    mTestDescribe.setText("　　" + levelMap.get("level3_speak"));
                } else if (num >= 28) {
                    mTextView.setText(levelMap.get("level2_total"));
                    mTestDescribe.setText("　　" + levelMap.get("level2_speak"));
                } else {
                    mTextView.setText(levelMap.get("level1_total"));
                    mTestDescribe.setText("　　" + levelMap.get("level1_speak"));
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Fills the composition report from mReviewInfoBean: the scaled score and grade, the overall
     * comment, three sentence categories, four itemized remarks and three vocabulary levels.
     */
    private void showReviseReport() {
        // The mType check repeats the caller's case. The null check covers a launch where
        // "REVIEWINFO" was absent.
        if (mType.equals("0603") && mReviewInfoBean != null) {
            mReviseReport.setVisibility(View.VISIBLE);
            int reviewScore = mReviewInfoBean.getScore();
            // The review score is weighted by 0.7 and rounded to one decimal place. For example,
            // 87 gives 60.9.
            float score = (float) (reviewScore * 0.7);
            // This BigDecimal is built from the float's binary value rather than its string form.
            // It is rounded to one decimal place, so the shown value is still, for example, 60.9.
            BigDecimal bd = new BigDecimal(score);
            score = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            mCompositionSorce.setText(String.valueOf(score));
            mCompositionLevel.setText(mReviewInfoBean.getGrade());
            String commentResult = mReviewInfoBean.getCommentResult();
            commentResult = commentResult.replace("\n", "\n　　");
            mCompositionTotalResult.setText("　　" + commentResult);
            // Sorts the highlighted lines into three text blocks: beautiful sentences, figures of
            // speech and famous quotes. When the list is null, those three views keep their layout
            // text.
            List<ReviewInfoBean.DisplayResultListBean> displayResultList = mReviewInfoBean.getDisplayResultList();
            if (displayResultList != null) {
                StringBuilder cbsSB = new StringBuilder();
                StringBuilder cfoSB = new StringBuilder();
                StringBuilder cqSB = new StringBuilder();
                for (ReviewInfoBean.DisplayResultListBean displayResultListBean : displayResultList) {
                    String type = displayResultListBean.getLineResult().getType();
                    String lineString = displayResultListBean.getLineString();
                    // A line made only of ASCII letters and digits is skipped: it is logged and
                    // then goes into no block.
                    boolean isOnlyEngWordAndNum = lineString.matches("[a-zA-Z0-9]+");
                    Log.e("作文批改报告", lineString);
                    Log.e("作文批改报告", "isOnlyEngWordAndNum" + String.valueOf(isOnlyEngWordAndNum));
                    if (isOnlyEngWordAndNum) {
                        continue;
                    }
                    // "优美句子" (beautiful sentence) goes to the first block and "名人名言" (famous
                    // quote) to the third. "修辞手法" (rhetorical device), either "段内排比" (parallelism
                    // within a paragraph) form and any other type all go to the figures-of-speech
                    // block.
                    switch (type) {
                        case "优美句子":
                            cbsSB.append("　　" + lineString + "\n");
                            break;
                        case "修辞手法":
                        case "段内排比":
                        case "/段内排比":
                            cfoSB.append("　　" + lineString + "\n");
                            break;
                        case "名人名言":
                            cqSB.append("　　" + lineString + "\n");
                            break;
                        default:
                            cfoSB.append("　　" + lineString + "\n");
                            break;
                    }
                }
                // A block that received no lines shows an indented "无" (none). Otherwise its text
                // is shown without the last line break.
                if (!TextUtils.isEmpty(cbsSB)) {
                    String cbsStr = cbsSB.toString();
                    // Each appended line ends in "\n". Removing the final character drops only
                    // that trailing break, so the view has no empty last line.
                    cbsStr = cbsStr.substring(0, cbsStr.length() - 1);
                    mCompositionBeautifulSentence.setText(cbsStr);
                } else {
                    mCompositionBeautifulSentence.setText("　　无");
                }
                if (!TextUtils.isEmpty(cfoSB)) {
                    String cfotr = cfoSB.toString();
                    cfotr = cfotr.substring(0, cfotr.length() - 1);
                    mCompositionFiguresOfSpeech.setText(cfotr);
                } else {
                    mCompositionFiguresOfSpeech.setText("　　无");
                }
                if (!TextUtils.isEmpty(cqSB)) {
                    String cqStr = cqSB.toString();
                    cqStr = cqStr.substring(0, cqStr.length() - 1);
                    mCompositionQuotes.setText(cqStr);
                } else {
                    mCompositionQuotes.setText("　　无");
                }
            }
            // Maps each remark type to one itemized view. Cohesion and Structure go to their own
            // views, Language goes to the fluency view and Content to the rich-content view. Other
            // types are ignored, and an empty comment shows "无".
            List<ReviewInfoBean.RemarkResultListBean> remarkResultList = mReviewInfoBean.getRemarkResultList();
            for (ReviewInfoBean.RemarkResultListBean remarkResultListBean : remarkResultList) {
                String type = remarkResultListBean.getType();
                // When the list holds the same type twice, the later entry overwrites the view
                // text set by the earlier one.
                switch (type) {
                    case "Cohesion":
                        if (!TextUtils.isEmpty(remarkResultListBean.getComment())) {
                            mCompositionCohesion.setText(remarkResultListBean.getComment());
                        } else {
                            mCompositionCohesion.setText("无");
                        }
                        break;
                    case "Language":
                        if (!TextUtils.isEmpty(remarkResultListBean.getComment())) {
                            mCompositionFluency.setText(remarkResultListBean.getComment());
                        } else {
                            mCompositionFluency.setText("无");
                        }
                        break;
                    case "Content":
                        if (!TextUtils.isEmpty(remarkResultListBean.getComment())) {
                            mCompositionRichInContent.setText(remarkResultListBean.getComment());
                        } else {
                            mCompositionRichInContent.setText("无");
                        }
                        break;
                    case "Structure":
                        if (!TextUtils.isEmpty(remarkResultListBean.getComment())) {
                            mCompositionStructuralRigor.setText(remarkResultListBean.getComment());
                        } else {
                            mCompositionStructuralRigor.setText("无");
                        }
                        break;
                }
            }
            List<ReviewInfoBean.LiteraryResultListBean> literaryResultList = mReviewInfoBean.getLiteraryResultList();
            // Maps vocabulary levels to views: Normal to high-frequency words, Intermediate to
            // intermediate terms and Advanced to advanced vocabulary. Each text is indented, and
            // an empty example shows an indented "无".
            for (ReviewInfoBean.LiteraryResultListBean literaryResultListBean : literaryResultList) {
                String example = literaryResultListBean.getExample();
                String type = literaryResultListBean.getType();
                switch (type) {
                    case "Normal":
                        if (!TextUtils.isEmpty(example)) {
                            // Removes a single trailing comma, either ASCII or full-width, from
                            // the example list. For example, "apple,pear," becomes "apple,pear".
                            if (example.endsWith(",") || example.endsWith("，")) {
                                example = example.substring(0, example.length() - 1);
                            }
                            mCompositionHighFrequency.setText("　　" + example);
                        } else {
                            mCompositionHighFrequency.setText("　　无");
                        }
                        break;
                    case "Intermediate":
                        // This tests the getter again rather than the local example, which holds
                        // the same value here because it has not been modified.
                        if (!TextUtils.isEmpty(literaryResultListBean.getExample())) {
                            if (example.endsWith(",") || example.endsWith("，")) {
                                example = example.substring(0, example.length() - 1);
                            }
                            mCompositionIntermediateTerm.setText("　　" + example);
                        } else {
                            mCompositionIntermediateTerm.setText("　　无");
                        }
                        break;
                    case "Advanced":
                        if (!TextUtils.isEmpty(literaryResultListBean.getExample())) {
                            if (example.endsWith(",") || example.endsWith("，")) {
                                example = example.substring(0, example.length() - 1);
                            }
                            mCompositionAdvancedVocabulary.setText("　　" + example);
                        } else {
                            mCompositionAdvancedVocabulary.setText("　　无");
                        }
                        break;
                }
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Stores the extras before any view is bound; initScoreData later relies on score and
        // mType.
        Intent intent = getIntent();
        if (intent != null) {
            score = intent.getStringExtra("SCORE");
            mType = intent.getStringExtra("TYPE");
            // The review object is read only for the writing section, so mReviewInfoBean is null
            // for the other sections.
            if (mType.equals("0603")) {
                mReviewInfoBean = (ReviewInfoBean) intent.getSerializableExtra("REVIEWINFO");
            }
        }
        mScaleGroup = findViewById(R.id.scale_group);
        mScale = findViewById(R.id.scale);
        mTvTitle = findViewById(R.id.tvTitle);
        mTvTitle.setText("评测结果");
        // Replaces the layout params of mScale so it is centered within its RelativeLayout parent
        // at its wrapped size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mScale.setLayoutParams(layoutParams);
        mTestScales = findViewById(R.id.test_scales);
        mTextView = findViewById(R.id.textView);
        mTestDescribe = findViewById(R.id.test_describe);
        mLlBack = findViewById(R.id.llBack);
        // The back button reports clicks to this activity's onClick.
        mLlBack.setOnClickListener(this);
        mReviseReport = findViewById(R.id.revise_report);
        mReviseResult = findViewById(R.id.revise_result);
        mCompositionSorce = findViewById(R.id.composition_sorce);
        mCompositionLevel = findViewById(R.id.composition_level);
        mCompositionNote = findViewById(R.id.composition_note);
        mOverallEvaluation = findViewById(R.id.overall_evaluation);
        mOverallEvaluationTitle = findViewById(R.id.overall_evaluation_title);
        mCompositionTotalResult = findViewById(R.id.composition_total_result);
        mCompositionBeautifulSentence = findViewById(R.id.composition_beautiful_sentence);
        mCompositionFiguresOfSpeech = findViewById(R.id.composition_figures_of_speech);
        mCompositionQuotes = findViewById(R.id.composition_quotes);
        mItemizedEvaluation = findViewById(R.id.itemized_evaluation);
        mItemizedEvaluationTitle = findViewById(R.id.itemized_evaluation_title);
        mCompositionCohesion = findViewById(R.id.composition_cohesion);
        mCompositionFluency = findViewById(R.id.composition_fluency);
        mCompositionStructuralRigor = findViewById(R.id.composition_structural_rigor);
        mCompositionRichInContent = findViewById(R.id.composition_rich_in_content);
        mLiteraryAnalysis = findViewById(R.id.literary_analysis);
        mLiteraryAnalysisTitle = findViewById(R.id.literary_analysis_title);
        mCompositionHighFrequency = findViewById(R.id.composition_high_frequency);
        mCompositionIntermediateTerm = findViewById(R.id.composition_intermediate_term);
        mCompositionAdvancedVocabulary = findViewById(R.id.composition_advanced_vocabulary);
    }

    /**
     * 各个点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the back button is handled here: it finishes the activity.
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
        }
        // Every click, handled here or not, is then passed to the base class's onClick.
        super.onClick(v);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
