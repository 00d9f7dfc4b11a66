/*
 * Single callback that hands the clicked View to the listener.
 */
package com.elderex.sharmatransports.interfaces;

import android.view.View;

public interface RecyclerItemClick
{
    public void onItemClick(View view);
}
