package com.dormelor.paya.fragments.dashboard.news;

/**
 * Reply of the translate call. No caller reads it yet.
 */
public class TranslateRes {
}
