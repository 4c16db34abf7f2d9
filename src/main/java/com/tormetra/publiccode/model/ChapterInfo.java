package com.tormetra.publiccode.model;

/**
 * A chapter of a book, held by InfoHolder.
 */
public class ChapterInfo {
}
