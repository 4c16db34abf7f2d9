package com.tormetra.publiccode.model;

/**
 * A book, held by InfoHolder.
 */
public class BookInfo {
}
