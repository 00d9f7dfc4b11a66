/*
 * Two callbacks, one for a positive and one for a negative button click.
 */
package com.elderex.sharmatransports.interfaces;

public interface CustomAlertListener
{
    void onCAPositiveButtonClick();

    void onCANegativeButtonClick();
}
