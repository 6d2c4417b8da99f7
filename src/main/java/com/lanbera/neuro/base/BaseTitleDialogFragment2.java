package com.lanbera.neuro.base;

/**
 * BaseNoTitleDialogFragment2 with its title line shown (setTitle).
 */
public class BaseTitleDialogFragment2 extends BaseNoTitleDialogFragment2 {
}
