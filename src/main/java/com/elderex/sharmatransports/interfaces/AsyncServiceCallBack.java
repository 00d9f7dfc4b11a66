/*
 * Callback contract that CustomAsyncTask drives, passing the service name to each step.
 */
package com.elderex.sharmatransports.interfaces;

public interface AsyncServiceCallBack
{
    public void onPreExecute(String serviceName);

    public void onPostExecute(String serviceName);

    public void onBackground(String serviceName);
}
