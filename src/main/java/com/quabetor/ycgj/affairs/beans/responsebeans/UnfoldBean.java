/*
 * Pairs a line type code with a showUnfold flag, both ints.
 */
package com.quabetor.ycgj.affairs.beans.responsebeans;

public class UnfoldBean {
    public int type ;//0:代表收货城市
    public int showUnfold;
}
