package com.iflytek.bla.db.common.dao;

/**
 * One piece of a Criteria: a condition with no value, one value or two values (between), or a
 * join (preKey join condition on value = secondValue). Keywords such as AND are compared by
 * identity, so equals is not overridden.
 */
public class Criterion {
    private String condition;

    private Object value;

    private Object secondValue;

    private String preKey;

    private boolean noValue;

    private boolean singleValue;

    private boolean betweenValue;

    protected Criterion(String condition) {
        this.condition = condition;
        this.noValue = true;
    }

    protected Criterion(String condition, Object value) {
        this.condition = condition;
        this.value = value;
        this.singleValue = true;
    }

    protected Criterion(String condition, Object value, Object secondValue) {
        this.condition = condition;
        this.value = value;
        this.secondValue = secondValue;
        this.betweenValue = true;
    }

    /**
     * Join: preKey is the join type (left, inner ...), table the joined table.
     */
    protected Criterion(String preKey, String table, Object value, Object secondValue) {
        this(table, value, secondValue);
        this.preKey = preKey;
    }

    public String getCondition() {
        return condition;
    }

    public Object getValue() {
        return value;
    }

    public Object getSecondValue() {
        return secondValue;
    }

    public String getPreKey() {
        return preKey;
    }

    public boolean getNoValue() {
        return noValue;
    }

    public boolean getSingleValue() {
        return singleValue;
    }

    public boolean getBetweenValue() {
        return betweenValue;
    }
}
