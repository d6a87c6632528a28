/*
 * Three media kinds, image, video and audio, with no attached data.
 */
package com.lansalio.one2tap.view.adtype;

public enum MediaKind {
    IMAGE, VIDEO, AUDIO;
}
