/*
 * Holds the company name, contact email and update date that Yssm's policy text inserts; YssmTest
 * checks that all three appear.
 */
package com.example.carson_ho.webview_demo.utils;

/**
 * The values that the privacy policy in Yssm shows. These are placeholders: put the publisher's own
 * company, contact address and policy date here.
 */
public class Constants {
    public static final String Company = "示例公司";
    public static final String Email = "privacy@example.com";
    public static final String Date = "2026年1月1日";
}
