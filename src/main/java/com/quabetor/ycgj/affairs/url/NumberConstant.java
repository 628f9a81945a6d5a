package com.quabetor.ycgj.affairs.url;

/**
 * 数字专署
 */
public class NumberConstant {

    /**
     * 1
     */
    public static final String STRINGONE = "1";

    /**
     * 0.00
     */
    public static final String STRINGZERO = "0.00";

    /**
     * ZERO
     */
    public static final int ZERO = 0;

    /**
     * one
     */
    public static final int ONE = 1;

    /**
     * two
     */
    public static final int TWO = 2;

    /**
     * there
     */
    public static final int THERE = 3;

    /**
     * four
     */
    public static final int FOUR = 4;

    /**
     * seven
     */
    public static final int SEVEN = 7;

    /**
     * eight
     */
    public static final int EIGHT = 8;

    /**
     * 九
     */
    public static final int NINE = 9;

    /**
     * 10
     */
    public static final int TEN = 10;

    /**
     * eleven
     */
    public static final int ELEVEN = 11;

    /**
     * 2011
     */
    public static final int TWO_THOUSAND_AND_ELEVEN = 2011;

    /**
     * 十四
     */
    public static final int FOURTEEN = 14;

    /**
     * 20
     */
    public static final int TWENTY = 20;

    /**
     * 添加最大的上限
     */
    public static final int ADD_MESSAGE_MAX = 666;

}
