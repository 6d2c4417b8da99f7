/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.lanbera.neuro.utils;

public class H52PdfTask {
}
