/*
 * Two ad variants, banner and IAB, with no attached data or behavior.
 */
package com.lansalio.one2tap.view.adtype;

public enum AdKind {
    AD_BANNER, AD_IAB;
}
