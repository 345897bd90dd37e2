/*
 * Carries one public, mutable languageType string and has no behavior.
 */
package com.dormelor.paya.utils;

public class LanguageType {
    public String languageType;
}
