/*
 * Runs a named service call through AsyncTask by forwarding each stage to an AsyncServiceCallBack.
 * onPreExecute and onPostExecute run on the main thread, and onBackground runs on a worker thread.
 * The service name is passed to every stage, so one callback object can tell several concurrent
 * services apart.
 */
package com.elderex.sharmatransports.manager;

import android.os.AsyncTask;

import com.elderex.sharmatransports.interfaces.AsyncServiceCallBack;

public class CustomAsyncTask extends AsyncTask<Void, Void, String>
{
    private AsyncServiceCallBack asyncServiceCallBack;
    private String serviceName;

    public CustomAsyncTask(AsyncServiceCallBack asyncServiceCallBack, String serviceName)
    {
        this.asyncServiceCallBack = asyncServiceCallBack;
        this.serviceName = serviceName;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        asyncServiceCallBack.onPreExecute(serviceName);
    }

    @Override
    protected String doInBackground(Void... voids)
    {
         asyncServiceCallBack.onBackground(serviceName);
        // The returned name reaches onPostExecute as s, but the callback is given the stored field
        // instead.
        return serviceName;
    }

    @Override
    protected void onPostExecute(String s)
    {
        super.onPostExecute(s);
        asyncServiceCallBack.onPostExecute(serviceName);
    }

}
