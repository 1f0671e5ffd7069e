/*
 * Describes one question group of a mock paper: the paper and group ids, prompts, question type,
 * the group's and section's media URLs, the test-part text and its TestModuleQuestionItemBean
 * items, plus two client-side flags. It is serializable and has no logic beyond getters and
 * setters, which store and return references as given.
 */
package com.iflytek.bla.module.test.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 模考需要的实体
 *
 */

public class TestModuleDataBean implements Serializable {
    private String paperId;//试卷id
    private String id;//id名称
    private String prompt;//提示
    /**
     * This is a boxed Integer, so it is null when unset. Unboxing a null from getItemCount into an
     * int throws NullPointerException.
     */
    private Integer itemCount;//题目数量
    private String questionType;//题目类型
    private String audioUrl;//题目音频Url
    private String imageUrl;//题目图片Url
    private String sectionPromptAudioUrl;//题目小节提示音频Url
    private String sectionPrompt;//题目小节提示
    private String testPartText;//测试部分内容
    private List<TestModuleQuestionItemBean> questionItems;//题目列表
    /**
     * Starts false on every new instance, and only setHistoryEnd changes it.
     */
    private boolean historyEnd=false;
    /**
     * Exposed as getNotSpeakChoiced and setNotSpeakChoiced. The setter's parameter is named
     * speakChoiced, but its value is stored unchanged, so passing true records that not speaking
     * was chosen.
     */
    private boolean isNotSpeakChoiced=false;//是否选择了不说
    public boolean getNotSpeakChoiced() {
        return isNotSpeakChoiced;
    }
    public void setNotSpeakChoiced(boolean speakChoiced) {
        isNotSpeakChoiced = speakChoiced;
    }

    public String getId() {
        return id;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public Integer getItemCount() {
        return itemCount;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSectionPromptAudioUrl() {
        return sectionPromptAudioUrl;
    }

    public void setSectionPromptAudioUrl(String sectionPromptAudioUrl) {
        this.sectionPromptAudioUrl = sectionPromptAudioUrl;
    }

    public String getSectionPrompt() {
        return sectionPrompt;
    }

    public void setSectionPrompt(String sectionPrompt) {
        this.sectionPrompt = sectionPrompt;
    }

    public String getTestPartText() {
        return testPartText;
    }

    public void setTestPartText(String testPartText) {
        this.testPartText = testPartText;
    }

    /**
     * Returns the stored list itself, or null if it was never set, so callers should check before
     * iterating.
     */
    public List<TestModuleQuestionItemBean> getQuestionItems() {
        return questionItems;
    }

    public void setQuestionItems(List<TestModuleQuestionItemBean> questionItems) {
        this.questionItems = questionItems;
    }

    public boolean getHistoryEnd() {
        return historyEnd;
    }

    public void setHistoryEnd(boolean historyEnd) {
        this.historyEnd = historyEnd;
    }
}
