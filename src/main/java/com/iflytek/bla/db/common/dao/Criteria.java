/*
 * Collects the parts of a single-table SQL statement through chainable calls and renders them as
 * select, count, update, where or order text. Condition methods append Criterion entries to one
 * ordered list, and and(), or() and the parenthesis methods push shared keyword entries between
 * them. Nothing is inserted automatically, so the order of calls is the order of the text. Column,
 * join, group, sort, limit and update-value calls each fill their own list, and the build methods
 * read those lists in a fixed clause order. isValid tidies stray keywords in the condition list in
 * place. Builders that name a table need setTable to have been given a class that TableInfo can
 * resolve, unless a custom select string was set.
 */
package com.iflytek.bla.db.common.dao;

import com.iflytek.bla.kjframe.database.utils.TableInfo;
import com.iflytek.bla.utils.BLALog;

import java.util.ArrayList;

public class Criteria {
    private String TAG = "Criteria";

    /**
     * The four keyword entries are shared instances with an empty condition and the keyword text
     * as value; isKeyWords(Criterion) recognizes them with equals, so only these instances count
     * as connectors.
     */
    private static final Criterion AND = new Criterion("", " and ");

    private static final Criterion OR = new Criterion("", " or ");

    private static final Criterion OPEN_PARENTHESIS = new Criterion("", " ( ");

    private static final Criterion CLOSE_PARENTHESIS = new Criterion("", " ) ");

    /**
     * Match modes are plain strings compared with equals in getMatchPattern; any other string
     * makes the pattern come back unquoted and without wildcards.
     */
    public static class MatchMode {
        public static String EXACT = "EXACT";
        public static String START = "START";
        public static String END = "END";
        public static String ANYWHERE = "ANYWHERE";
    }

    /**
     * sort条件对象集合
     */
    protected ArrayList<Sort> sortList;
    /**
     * 查询条件对象集合
     */
    protected ArrayList<Criterion> conditionList;
    /**
     * 要查询出来的字段列表
     */
    protected ArrayList<Criterion> columnList;
    /**
     * 连接查询的表字段列表
     */
    protected ArrayList<Criterion> joinList;
    /**
     * 更新操作的字段名和字段值
     */
    protected ArrayList<Criterion> valueList;
    /**
     * limit条件对象集合
     */
    protected ArrayList<Limit> limitList;
    /**
     * group条件对象集合
     */
    protected ArrayList<Criterion> groupByList;


    /**
     * 自定义select语句
     */
    protected String selectSql;

    /**
     * 表对应的类
     */
    private Object table;


    /**
     * Every list starts empty and non-null, so the builders' null checks pass on an instance built
     * here; table stays null until setTable is called.
     */
    public Criteria() {
        conditionList = new ArrayList<Criterion>();
        columnList = new ArrayList<Criterion>();
        joinList = new ArrayList<Criterion>();
        valueList = new ArrayList<Criterion>();
        sortList = new ArrayList<Sort>();
        limitList = new ArrayList<Limit>();
        groupByList = new ArrayList<Criterion>();
        this.table = null;
        this.selectSql = null;
    }


    public Boolean isValid() {
        if (conditionList.size() > 0) {
            // Starts at -2 so that a keyword at index 0 is not taken as following another keyword
            // (i - 1 would be -1, not -2).
            int keyWords = -2;
            for (int i = 0; i < conditionList.size(); i++) {
                Criterion criterion = conditionList.get(i);
                if (isKeyWords(criterion)) {
                    // A keyword directly after the last kept keyword, or in last place, is
                    // dropped, whichever keyword it is; i steps back so the entry that slid into
                    // this index is checked next. Example: [a=1, and, or, b=2, and] becomes [a=1,
                    // and, b=2].
                    if (i - 1 == keyWords || i == conditionList.size() - 1) {
                        conditionList.remove(i);
                        i--;
                    } else {
                        keyWords = i;
                    }
                }
            }

            // Covers a list reduced to one keyword, e.g. [and, or]: the loop drops or, and this
            // step drops the remaining and.
            if (conditionList.size() == 1 && isKeyWords(conditionList.get(0))) {
                conditionList.remove(0);
            }

            // After drops, a keyword can be last again, as in [a=1, b=2, and, or] leaving [a=1,
            // b=2, and]; this trims it, but only when at least three entries remain.
            if ((conditionList.size() - 1) > 1 && isKeyWords(conditionList.get(conditionList.size() - 1))) {
                conditionList.remove(conditionList.size() - 1);
            }
        }

        // Returns TRUE or null, never FALSE, so callers test against null; the cleanup above
        // changes the list itself and so affects every later build call.
        Boolean valid = conditionList.size() > 0;
        if (valid == false) {
            valid = null;
        }

        return valid;
    }

    /**
     * The comparison is case-sensitive: and, or, ( and ) match after trimming, AND does not.
     */
    protected boolean isKeyWords(String criterion) {
        String str = criterion.trim();
        return AND.getCondition().trim().equals(str) || OR.getCondition().trim().equals(str)
                || OPEN_PARENTHESIS.getCondition().trim().equals(str)
                || CLOSE_PARENTHESIS.getCondition().trim().equals(str);
    }

    protected boolean isKeyWords(Criterion criterion) {
        return AND.equals(criterion) || OR.equals(criterion) || OPEN_PARENTHESIS.equals(criterion)
                || CLOSE_PARENTHESIS.equals(criterion);
    }


    /**
     * Like the other ...Valid checks, yields TRUE when the list has entries and null otherwise,
     * never FALSE.
     */
    public Boolean isOrderByValid() {
        Boolean valid = null;
        if (sortList != null && sortList.size() > 0) {
            valid = true;
        }
        return valid;
    }

    public Boolean isLimitValid() {
        Boolean valid = null;
        if (limitList != null && limitList.size() > 0) {
            valid = true;
        }
        return valid;
    }

    public Boolean isGroupByValid() {
        Boolean valid = null;
        if (groupByList != null && groupByList.size() > 0) {
            valid = true;
        }
        return valid;
    }

    public ArrayList<Criterion> getConditionList() {
        return conditionList;
    }

    /**
     * A null condition throws here, while the three-argument form below skips a null value
     * silently.
     */
    protected void addCriterion(String condition) {
        if (condition == null) {
            throw new RuntimeException("Value for condition cannot be null");
        }
        conditionList.add(new Criterion(condition));
    }

    protected void addCriterion(String condition, Object value, String property) {
        if (value == null) {
            return;
        }
        conditionList.add(new Criterion(condition, value));
    }

    /**
     * When exactly one bound is null, the present bound is added through greaterThanOrEqualTo or
     * lessThanOrEqualTo, and the call with the null bound adds nothing.
     */
    protected void addBetweenCriterion(String condition, Object value1, Object value2, String property) {
        if (value1 == null && value2 == null) {
            return;
        }

        if (value1 == null || value2 == null) {
            greaterThanOrEqualTo(condition, value1);
            lessThanOrEqualTo(condition, value2);
        } else {
            conditionList.add(new Criterion(condition, value1, value2));
        }
    }


    /**
     * Appends unconditionally, even before the first condition or after another keyword; isValid
     * is what later drops such doubled or trailing entries.
     */
    public Criteria and() {
        conditionList.add(AND);
        return this;
    }

    public Criteria or() {
        conditionList.add(OR);
        return this;
    }

    public Criteria openParenthesis() {
        conditionList.add(OPEN_PARENTHESIS);
        return this;
    }

    public Criteria closeParenthesis() {
        conditionList.add(CLOSE_PARENTHESIS);
        return this;
    }

    /**
     * Bare keyword text is refused so connectors enter only as the shared constants that isValid
     * recognizes; a null condition passes this check and addCriterion then throws.
     */
    public Criteria addCondition(String condition) {
        if (condition != null && isKeyWords(condition)) {
            throw new RuntimeException("Please use and() | or() ... method instead of addCondition() for " + condition);
        }
        addCriterion(condition);
        return this;
    }


    /**
     * Sort receives direction code 1 here and 2 in orderByDesc; a null column is ignored.
     */
    public Criteria orderByASC(String column) {
        if (column != null) {
            sortList.add(new Sort(column, (byte) 1));
        }
        return this;
    }


    public Criteria orderByDesc(String column) {
        if (column != null) {
            sortList.add(new Sort(column, (byte) 2));
        }
        return this;
    }


    /**
     * Each call appends, but buildSelectSql reads only the first entry. pageNum counts from zero:
     * limitBy(2, 10) renders as limit 20 , 10.
     */
    public Criteria limitBy(int pageNum, int pageSize) {
        limitList.add(new Limit(pageNum, pageSize));
        return this;
    }


    public Criteria groupBy(String column) {
        if (column != null) {
            groupByList.add(new Criterion(column));
        }
        return this;
    }


    public Criteria isNull(String column) {
        // The empty string value keeps addCriterion from skipping the entry, since it skips only
        // null.
        addCriterion(column + " is null ", "", null);
        return this;
    }


    public Criteria isNotNull(String column) {
        addCriterion(column + " is not null ", "", null);
        return this;
    }

    public Criteria andIsNull(String column) {
        return and().isNull(column);
    }

    public Criteria andIsNotNull(String column) {
        return and().isNotNull(column);
    }

    public Criteria orIsNull(String column) {
        return or().isNull(column);
    }

    public Criteria orIsNotNull(String column) {
        return or().isNotNull(column);
    }

    /**
     * Produces the same entries as andIsNotNull.
     */
    public Criteria andNotIsNull(String column) {
        return and().isNotNull(column);
    }

    public Criteria orNotIsNull(String column) {
        return or().isNotNull(column);
    }


    /**
     * A null value becomes an is null test instead of being skipped, unlike the other comparisons.
     * Strings are quoted with inner quotes doubled: equalTo("name", "O'Neil") adds condition name
     * =  with value 'O''Neil'; other objects are later concatenated through their string form.
     */
    public Criteria equalTo(String column, Object value) {
        if (value != null) {
            if (value instanceof String) {
                addCriterion(column + " = ", "'" + escapeLiteral(value) + "'", column);
            } else {
                addCriterion(column + " = ", value, column);
            }
        } else {
            isNull(column);
        }
        return this;
    }


    /**
     * With a null value nothing is added, not even the and, so andEqualTo(col, null) does not
     * produce an is null test.
     */
    public Criteria andEqualTo(String column, Object value) {
        if (value != null) {
            return and().equalTo(column, value);
        }
        return this;
    }


    public Criteria orEqualTo(String column, Object value) {
        if (value != null) {
            return or().equalTo(column, value);
        }
        return this;
    }


    /**
     * Unlike equalTo, a null value adds nothing.
     */
    public Criteria notEqualTo(String column, Object value) {
        if (value != null) {
            if (value instanceof String) {
                addCriterion(column + " <> ", "'" + escapeLiteral(value) + "'", column);
            } else {
                addCriterion(column + " <> ", value, column);
            }
        }
        return this;
    }


    public Criteria andNotEqualTo(String column, Object value) {
        if (value != null) {
            return and().notEqualTo(column, value);
        }
        return this;
    }


    public Criteria orNotEqualTo(String column, Object value) {
        if (value != null) {
            return or().notEqualTo(column, value);
        }
        return this;
    }


    public Criteria greaterThan(String column, Object value) {
        if (value != null) {
            if (value instanceof String) {
                addCriterion(column + " > ", "'" + escapeLiteral(value) + "'", column);
            } else {
                addCriterion(column + " > ", value, column);
            }
        }
        return this;
    }


    public Criteria andGreaterThan(String column, Object value) {
        if (value != null) {
            return and().greaterThan(column, value);
        }
        return this;
    }


    public Criteria orGreaterThan(String column, Object value) {
        if (value != null) {
            return or().greaterThan(column, value);
        }
        return this;
    }


    public Criteria greaterThanOrEqualTo(String column, Object value) {
        if (value != null) {
            if (value instanceof String) {
                addCriterion(column + " >= ", "'" + escapeLiteral(value) + "'", column);
            } else {
                addCriterion(column + " >= ", value, column);
            }
        }
        return this;
    }


    public Criteria andGreaterThanOrEqualTo(String column, Object value) {
        if (value != null) {
            return and().greaterThanOrEqualTo(column, value);
        }
        return this;
    }


    public Criteria orGreaterThanOrEqualTo(String column, Object value) {
        if (value != null) {
            return or().greaterThanOrEqualTo(column, value);
        }
        return this;
    }


    public Criteria lessThan(String column, Object value) {
        if (value != null) {
            if (value instanceof String) {
                addCriterion(column + " < ", "'" + escapeLiteral(value) + "'", column);
            } else {
                addCriterion(column + " < ", value, column);
            }
        }
        return this;
    }


    public Criteria andLessThan(String column, Object value) {
        if (value != null) {
            return and().lessThan(column, value);
        }
        return this;
    }


    public Criteria orLessThan(String column, Object value) {
        if (value != null) {
            return or().lessThan(column, value);
        }
        return this;
    }


    public Criteria lessThanOrEqualTo(String column, Object value) {
        if (value != null) {
            if (value instanceof String) {
                addCriterion(column + " <= ", "'" + escapeLiteral(value) + "'", column);
            } else {
                addCriterion(column + " <= ", value, column);
            }
        }
        return this;
    }


    public Criteria andLessThanOrEqualTo(String column, Object value) {
        if (value != null) {
            return and().lessThanOrEqualTo(column, value);
        }
        return this;
    }


    public Criteria orLessThanOrEqualTo(String column, Object value) {
        if (value != null) {
            return or().lessThanOrEqualTo(column, value);
        }
        return this;
    }


    /**
     * Defaults to ANYWHERE: like("name", "ab") adds name like  with '%ab%'.
     */
    public Criteria like(String column, String value) {
        if (value != null) {
            return like(column, value, Criteria.MatchMode.ANYWHERE);
        }
        return this;
    }


    public Criteria andLike(String column, String value) {
        if (value != null) {
            return and().like(column, value);
        }
        return this;
    }


    public Criteria orLike(String column, String value) {
        if (value != null) {
            return or().like(column, value);
        }
        return this;
    }


    public Criteria like(String column, String value, String matchMode) {
        if (value != null) {
            addCriterion(column + " like ", getMatchPattern(value, matchMode), column);
        }
        return this;
    }


    public Criteria andLike(String column, String value, String matchMode) {
        if (value != null) {
            return and().like(column, value, matchMode);
        }
        return this;
    }


    public Criteria orLike(String column, String value, String matchMode) {
        if (value != null) {
            return or().like(column, value, matchMode);
        }
        return this;
    }


    public Criteria notLike(String column, String value) {
        if (value != null) {
            return notLike(column, value, Criteria.MatchMode.ANYWHERE);
        }
        return this;
    }


    public Criteria andNotLike(String column, String value) {
        if (value != null) {
            return and().notLike(column, value);
        }
        return this;
    }


    public Criteria orNotLike(String column, String value) {
        if (value != null) {
            return or().notLike(column, value);
        }
        return this;
    }


    public Criteria notLike(String column, String value, String matchMode) {
        if (value != null) {
            addCriterion(column + " not like ", getMatchPattern(value, matchMode), column);
        }
        return this;
    }


    public Criteria andNotLike(String column, String value, String matchMode) {
        if (value != null) {
            return and().notLike(column, value, matchMode);
        }
        return this;
    }


    public Criteria orNotLike(String column, String value, String matchMode) {
        if (value != null) {
            return or().notLike(column, value, matchMode);
        }
        return this;
    }


    protected String getMatchPattern(String value, String matchMode) {
        // A value that is only % or _ after trimming is replaced by its backslash-prefixed form
        // before wrapping.
        if (value != null && "%".equals(value.trim())) {
            value = "\\%";
        }
        if (value != null && "_".equals(value.trim())) {
            value = "\\_";
        }
        // EXACT gives 'v', START 'v%', END '%v' and ANYWHERE '%v%', each with single quotes
        // doubled; an unrecognized mode returns the value with no quotes or wildcards.
        if (Criteria.MatchMode.EXACT.equals(matchMode)) {
            return "'" + escapeLiteral(value) + "'";
        }
        if (Criteria.MatchMode.START.equals(matchMode)) {
            return "'" + escapeLiteral(value) + "%'";
        }
        if (Criteria.MatchMode.END.equals(matchMode)) {
            return "'%" + escapeLiteral(value) + "'";
        }
        if (Criteria.MatchMode.ANYWHERE.equals(matchMode)) {
            return "'%" + escapeLiteral(value) + "%'";
        }
        return value;
    }

    /**
     * String.valueOf turns null into the text null; doubling each single quote keeps the value
     * inside one SQL string literal, so it's becomes it''s.
     */
    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }


    /**
     * values is inserted as raw SQL. Without a table name the caller supplies the parentheses,
     * e.g. in("id", "(1,2)", null, null) gives id in (1,2). With a table it becomes a subquery:
     * in("id", "uid", "t", "where x=1") gives id in (select uid from t where x=1) , and a null
     * where is treated as empty.
     */
    public Criteria in(String column, String values, String tableName, String where) {
        if (values != null && !values.equals("")) {
            if (tableName == null || tableName.equals("")) {
                addCriterion(column + " in ", values, column);
                return this;
            }
            if (where == null) {
                where = "";
            }
            addCriterion(column + " in (",
                    "select " + values + " from " + tableName + " " + where + ") ", column);

        }
        return this;
    }

    /**
     * The nested Criteria is rendered with buildSelectSql at this moment, so later changes to it
     * do not show here; it needs its own table or custom select.
     */
    public Criteria inCriteria(String column, Criteria criteria) {
        if (criteria != null) {
            addCriterion(column + " in ( ", "" + criteria.buildSelectSql() + " ) ", column);
        }
        return this;
    }

    public Criteria andIn(String column, String values, String tableName, String where) {
        if (values != null && !values.equals("")) {
            return and().in(column, values, tableName, where);
        }
        return this;
    }

    /**
     * Unlike in(), the no-table form adds the parentheses itself: notIn("id", "1,2", null, null)
     * gives id not in (1,2) .
     */
    public Criteria notIn(String column, String values, String tableName, String where) {
        if (values != null && !values.equals("")) {
            if (tableName == null) {
                tableName = "";
            }
            if (tableName.equals("")) {
                addCriterion(column + " not in (", values + ") ", column);
                return this;
            }
            if (where == null) {
                where = "";
            }
            addCriterion(column + " not in (", "select " + values + " from " + tableName + " " + where + ") ", column);
        }
        return this;
    }

    /**
     * values must be non-empty even when a nested Criteria is given; that Criteria, when present,
     * takes precedence and only the emptiness of values matters. Otherwise values is inserted raw
     * after not in and must carry its own parentheses.
     */
    public Criteria notInCriteria(String column, String values, Criteria criteria) {
        if (values != null && !values.equals("")) {
            if (criteria != null) {
                addCriterion(column + " not in (", "" + criteria.buildSelectSql() + ")", column);
                return this;
            }
            addCriterion(column + " not in ", values, column);
        }
        return this;
    }

    public Criteria andNotIn(String column, String values, String tableName, String where) {
        if (values != null && !values.equals("")) {
            return and().notIn(column, values, tableName, where);
        }
        return this;
    }


    /**
     * Both bounds must be non-null; strings are quoted only when both are strings, so a String
     * with an Integer is passed through unquoted.
     */
    public Criteria between(String column, Object value1, Object value2) {
        if (value1 != null && value2 != null) {
            if ((value1 instanceof String) && (value2 instanceof String)) {
                addBetweenCriterion(column + " between ", "'" + escapeLiteral(value1) + "'", "'" + escapeLiteral(value2) + "'", column);
            } else {
                addBetweenCriterion(column + " between ", value1, value2, column);
            }
        }
        return this;
    }


    /**
     * The and is appended even when between adds nothing because a bound is null; isValid later
     * removes such a dangling keyword.
     */
    public Criteria andBetween(String column, Object value1, Object value2) {
        return and().between(column, value1, value2);
    }


    public Criteria orBetween(String column, Object value1, Object value2) {
        return or().between(column, value1, value2);
    }


    public Criteria notBetween(String column, Object value1, Object value2) {
        if (value1 != null && value2 != null) {
            if ((value1 instanceof String) && (value2 instanceof String)) {
                addBetweenCriterion(column + " not between ", "'" + escapeLiteral(value1) + "'", "'" + escapeLiteral(value2) + "'", column);
            } else {
                addBetweenCriterion(column + " not between ", value1, value2, column);
            }
        }
        return this;
    }


    public Criteria andNotBetween(String column, Object value1, Object value2) {
        return and().notBetween(column, value1, value2);
    }


    public Criteria orNotBetween(String column, Object value1, Object value2) {
        return or().notBetween(column, value1, value2);
    }


    /**
     * Each name becomes one entry; buildSelectSql joins them with commas, while
     * buildSelectCountSql reads only the first.
     */
    public Criteria addSelectColumn(String... column) {
        for (String str : column) {
            columnList.add(new Criterion(str));
        }
        return this;
    }


    /**
     * A null column gives count(*), otherwise count(col); the entry shares the select-column list,
     * so buildSelectCountSql uses it only when it was added first.
     */
    public Criteria addCountColumn(String column) {
        if (column == null) {
            columnList.add(new Criterion("count(*)"));
        } else {
            columnList.add(new Criterion("count(" + column + ")"));
        }
        return this;
    }


    /**
     * Null sides become the SQL empty-string literal ''. Rendered as preKey join table on
     * value1=value2, e.g. addJoinColumn("left", "b", "a.id", "b.aid") gives left join b on
     * a.id=b.aid .
     */
    public Criteria addJoinColumn(String preKey, String table, Object value1, Object value2) {
        if (preKey == null) {
            preKey = "";
        }

        if (value1 == null) {
            value1 = "''";
        }
        if (value2 == null) {
            value2 = "''";
        }

        joinList.add(new Criterion(preKey, table, value1, value2));
        return this;
    }


    /**
     * Each extra condition is appended to value2 as " and cond", so the on clause becomes
     * value1=value2 and c1 and c2; with no extras the entry matches addJoinColumn.
     */
    public Criteria addJoinAndConditions(String preKey, String table, Object value1, Object value2, String... andCondition) {
        if (preKey == null) {
            preKey = "";
        }
        if (value1 == null) {
            value1 = "''";
        }
        if (value2 == null) {
            value2 = "''";
        }

        StringBuffer sb = new StringBuffer();
        for (String condion : andCondition) {
            sb.append(" and " + condion);
        }
        joinList.add(new Criterion(preKey, table, value1, value2 + sb.substring(0)));
        return this;
    }


    /**
     * Null becomes the unquoted SQL null, strings are quoted with quotes doubled, and other values
     * are later concatenated through their string form.
     */
    public Criteria addUpdateValue(String column, Object value) {
        if (value == null) {
            valueList.add(new Criterion(column, "null"));
        } else if (value instanceof String) {
            valueList.add(new Criterion(column, "'" + escapeLiteral(value) + "'"));
        } else {
            valueList.add(new Criterion(column, value));
        }
        return this;
    }


    /**
     * Null or empty input is ignored, so once set the custom select cannot be cleared through this
     * method.
     */
    public Criteria setSelectSql(String sql) {
        if (sql != null && !"".equals(sql)) {
            this.selectSql = sql;
        }
        return this;
    }


    private ArrayList<Criterion> getColumnList() {
        return columnList;
    }

    private ArrayList<Criterion> getGroupByList() {
        return groupByList;
    }

    private ArrayList<Criterion> getJoinList() {
        return joinList;
    }

    private ArrayList<Sort> getSortList() {
        return sortList;
    }

    public ArrayList<Limit> getLimitList() {
        return limitList;
    }

    private ArrayList<Criterion> getValueList() {
        return valueList;
    }


    /**
     * A custom select, when set, is returned as is and every list is ignored. Otherwise clauses
     * are emitted as select, from, join, where, group by, order by, limit; table must hold a Class
     * that TableInfo can resolve, since it is cast unchecked.
     */
    public <T> String buildSelectSql() {

        if (this.selectSql != null && !"".equals(selectSql)) {
            return this.selectSql;
        }

        String sb = "select ";
        ArrayList<Criterion> cList = getColumnList();
        if (cList != null && cList.size() > 0) {
            for (Criterion criterion : cList) {
                sb += criterion.getCondition() + ",";
            }
            // Drops the comma after the last column.
            sb = sb.substring(0, sb.length() - 1);
        } else {
            sb += "*";
        }
        sb += " from " + TableInfo.get((Class<T>) table).getTableName() + " ";

        ArrayList<Criterion> jList = getJoinList();
        if (jList != null && jList.size() > 0) {
            for (Criterion criterion : jList) {
                sb += criterion.getPreKey() + " join " + criterion.getCondition() + " on " + criterion.getValue() + "=" + criterion.getSecondValue() + " ";
            }
        }

        ArrayList<Criterion> condList = getConditionList();
        if (condList != null && condList.size() > 0) {
            // Conditions are concatenated with no separator of their own, so the and()/or()
            // entries between them supply the connectors; an entry with none of the three value
            // flags contributes nothing.
            sb += "where ";
            for (Criterion criterion : condList) {
                if (criterion.getSingleValue()) {
                    sb += criterion.getCondition() + criterion.getValue();
                } else if (criterion.getBetweenValue()) {
                    sb += criterion.getCondition() + criterion.getValue() + criterion.getSecondValue();
                } else if (criterion.getNoValue()) {
                    sb += criterion.getCondition() + " null";
                }
            }
        }

        ArrayList<Criterion> groupList = getGroupByList();
        if (groupList != null && groupList.size() > 0) {
            sb += " group by ";
            for (Criterion criterion : groupList) {
                sb += criterion.getCondition() + ",";
            }
            sb = sb.substring(0, sb.length() - 1);
        }

        ArrayList<Sort> sList = getSortList();
        if (sList != null && sList.size() > 0) {
            sb += " order by ";
            for (Sort sort : sList) {
                sb += sort.getFieldName() + " " + sort.getTypeString() + ",";
            }
            sb = sb.substring(0, sb.length() - 1);
        }

        ArrayList<Limit> lList = getLimitList();
        if (lList != null && lList.size() > 0) {
            sb += " limit ";
            // Only the first Limit is used: offset from getLimitStart, then page size.
            sb += lList.get(0).getLimitStart() + " , " + lList.get(0).getPageSize();
        }
        return sb;
    }


    /**
     * Ignores selectSql, group, sort and limit; uses the first select column as is, or count(*)
     * when there is none.
     */
    public <T> String buildSelectCountSql() {
        String sb = "select ";
        ArrayList<Criterion> cList = getColumnList();
        if (cList != null && cList.size() > 0) {
            sb += cList.get(0).getCondition();
        } else {
            sb += "count(*)";
        }
        sb += " from " + TableInfo.get((Class<T>) table).getTableName() + " ";

        ArrayList<Criterion> jList = getJoinList();
        if (jList != null && jList.size() > 0) {
            for (Criterion criterion : jList) {
                sb += criterion.getPreKey() + " join " + criterion.getCondition() + " on " + criterion.getValue() + "=" + criterion.getSecondValue() + " ";
            }
        }

        ArrayList<Criterion> condList = getConditionList();
        if (condList != null && condList.size() > 0) {
            sb += "where ";
            for (Criterion criterion : condList) {
                if (criterion.getSingleValue()) {
                    sb += criterion.getCondition() + criterion.getValue();
                } else if (criterion.getBetweenValue()) {
                    sb += criterion.getCondition() + criterion.getValue() + criterion.getSecondValue();
                } else if (criterion.getNoValue()) {
                    sb += criterion.getCondition() + " null";
                }
            }
        }
        return sb;
    }


    public <T> String buildUpdateWithValueSql() {
        String sb = "update " + TableInfo.get((Class<T>) table).getTableName() + " set ";

        ArrayList<Criterion> vList = getValueList();
        if (vList != null && vList.size() > 0) {
            for (Criterion criterion : vList) {
                // Keeps only the part after the first dot: t.name becomes name; without a dot
                // indexOf gives -1, plus 1 is 0, and the full name is kept.
                sb += criterion.getCondition().substring(criterion.getCondition().indexOf(".") + 1) + "=";
                sb += criterion.getValue() + ",";
            }
            sb = sb.substring(0, sb.length() - 1);
        }
        ArrayList<Criterion> condList = getConditionList();
        if (condList != null && condList.size() > 0) {
            sb += " where ";
            for (Criterion criterion : condList) {
                if (criterion.getSingleValue()) {
                    sb += criterion.getCondition() + criterion.getValue();
                } else if (criterion.getBetweenValue()) {
                    sb += criterion.getCondition() + criterion.getValue() + criterion.getSecondValue();
                } else if (criterion.getNoValue()) {
                    sb += criterion.getCondition() + " null";
                }
            }
        }
        return sb;
    }


    /**
     * Renders conditions as the builders do but without a where prefix; the result is also logged.
     */
    public String buildWhereSql() {
        String sb = "";
        ArrayList<Criterion> condList = getConditionList();
        if (condList != null && condList.size() > 0) {
            for (Criterion criterion : condList) {
                if (criterion.getSingleValue()) {
                    sb += criterion.getCondition() + criterion.getValue();
                } else if (criterion.getBetweenValue()) {
                    sb += criterion.getCondition() + criterion.getValue() + criterion.getSecondValue();
                } else if (criterion.getNoValue()) {
                    sb += criterion.getCondition() + " null";
                }
            }
        }
        BLALog.i("Criteria.buildWhereSql", sb + " |");

        return sb;
    }


    /**
     * Appends field and direction text for each sort to the given prefix, comma-separated, without
     * adding order by; with no sorts the prefix, or an empty string for null, comes back
     * unchanged.
     */
    public String buildOrderSql(String Sql) {
        String ordersql = "";
        if (Sql != null) {
            ordersql = Sql;
        }
        ArrayList<Sort> sList = getSortList();
        if (sList != null && sList.size() > 0) {

            for (Sort sort : sList) {
                ordersql += sort.getFieldName() + " " + sort.getTypeString() + ",";
            }
            ordersql = ordersql.substring(0, ordersql.length() - 1);
        }

        return ordersql;
    }

    /**
     * The build methods cast this to a Class for the TableInfo lookup; the parameter is Object, so
     * nothing checks that here.
     */
    public Criteria setTable(Object cls) {
        this.table = cls;
        return this;
    }

    public Object getTable() {
        return table;
    }
}
