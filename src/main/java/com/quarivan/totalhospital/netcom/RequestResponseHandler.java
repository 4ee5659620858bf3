/*
 * Sends form-encoded POST requests in the background and routes each response by a one-byte
 * request code. performRequest stores the caller's context, URL and code in static fields, then
 * runs a fresh ServerCommunication task. That task shows a progress dialog, builds form fields
 * from the arguments according to the code, posts them and keeps the body. On the UI thread the
 * body goes to ResponseParserFactory on success, or an alert is shown on failure. The static
 * handler then closes the dialog and calls the context back as a TaskCompleteListener.
 */
package com.quarivan.totalhospital.netcom;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.adapter.MyCustomProgressDialog;
import com.quarivan.totalhospital.netcom.api.TaskCompleteListener;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * The instance has no fields of its own. All request state is static and shared, so starting a
 * request before the previous one reaches the handler replaces the context, URL and code that the
 * earlier task still reads.
 */
public class RequestResponseHandler {

    private static RequestResponseHandler instance;
    /**
     * Body of the most recent response that was fully read. It is left unchanged when a request
     * fails.
     */
    public static String str_response = "";
    /**
     * Receives the progress dialog, the alerts and the completion callback. It must implement
     * TaskCompleteListener, or the cast in handler throws ClassCastException.
     */
    private static Context context;
    /**
     * Shared by onPreExecute, which creates it, and by handler and dismisDialog, which close it.
     */
    private static ProgressDialog progressDialog;
    private static String URL;
    /**
     * Result of the last ResponseParserFactory parse. It is not touched when nothing was parsed.
     */
    private static boolean parseStatus;
    /**
     * True after a socket read timeout in ServerCommunication. onPostExecute then shows the Please
     * Try Again alert instead of the not-available one.
     */
    public static boolean time_outFlag;

    /**
     * Set when TLS peer verification fails. onPostExecute checks it before time_outFlag.
     */
    public static boolean no_peer_certificate;

    /**
     * Current Request Code holder
     */
    private static byte currentRequest = -1;

    /**
     * Gets the single ton instance of this class
     *
     * @return Single ton instance of this class.
     */
    public static RequestResponseHandler getInstance() {
        if (instance == null) {
            instance = new RequestResponseHandler();
        }
        return instance;
    }

    /**
     * Performs a network call related to request code.
     *
     * @param v           Context in which network call is made.
     * @param REQUEST_URL Server URL
     * @param requestCode Request code to identify task
     * @param data        Data related to request
     */
    public void performRequest(Context v, String REQUEST_URL, byte requestCode, String... data) {
        // Set current request value as -1(No task)
        currentRequest = -1;
        // Set current context
        context = v;
        // Set new value for current request as passed
        currentRequest = requestCode;
        // Set new server URL for task as passed
        URL = REQUEST_URL;

        // Start process of server communication
        ServerCommunication.getInstance(). // Return new instance of ServerCommunication
                execute(data); // Execute server communication task
    }

    /**
     * ServerCommunication class implemented to perform different
     * server call asynchronously
     *
     */
    private static class ServerCommunication extends AsyncTask<String, String, String> {

        /**
         * Holds the task most recently created; getInstance overwrites it on every call.
         */
        private static ServerCommunication instance;

        /**
         * Shows a one-button alert on the given context. The OK listener can be empty because
         * pressing an AlertDialog button already dismisses the dialog.
         */
        public void showAlertDialog(Context context,String title,String message){

            AlertDialog alertDialog = new AlertDialog.Builder(context).create();

            // Setting Dialog Title
            alertDialog.setTitle(title);

            // Setting Dialog Message
            alertDialog.setMessage(message);

            // Setting Icon to Dialog
            alertDialog.setIcon(R.drawable.ic_launcher);

            // Setting OK Button
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            // Showing Alert Message
            alertDialog.show();
        }
        /**
         * Creates a new instance of this class
         *
         * @return New instance of this class.
         */
        public static ServerCommunication getInstance() {
            // A new task is needed for each request because an AsyncTask object can be executed
            // only once; executing it again throws IllegalStateException.
            instance = new ServerCommunication();
            return instance;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Built on the shared context, so performRequest must have set it first. A failure
                // here is only printed, and the request still runs without a dialog.
                progressDialog = MyCustomProgressDialog.ctor(context);

                // Non-cancelable, so the back key cannot close it; the handler closes it when the
                // request finishes.
                progressDialog.setCancelable(false);
                progressDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... data) {
            String responseJson = null;
            // Taken before the POST and left as computed on success. onPostExecute parses only
            // when it is true. The timeout flag is reset for each request.
            networkFlag = CheckNetworkStateClass.isOnline(context);
            time_outFlag = false;
            // Uses the URL that performRequest stored just before execute.
            HttpPost httppost = new HttpPost(URL);
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);

            HttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            int timeoutConnection = 50000;
            int timeoutSocket = 50000;
            // 50000 ms gives 50 seconds to connect and 50 seconds of read inactivity. Running out
            // of connect time throws ConnectTimeoutException and running out of read time throws
            // SocketTimeoutException, which the catches below map to different flags.
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


            try {
                // Each code reads its values from data in the fixed order below. A code with no
                // case, such as 13 or 17, posts an empty form. Too few values throw
                // ArrayIndexOutOfBoundsException before anything is sent.
                switch (currentRequest) {

                    // Needs ten values, data[0] to data[9], in the order of the fields below.
                    case 1:
                        nameValuePairs.add(new BasicNameValuePair(
                                "username" ,data[0]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "contact_no" ,data[1]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "appointment_purpose" ,data[2]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "app_date" ,data[3]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "app_from_time" ,data[4]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "app_to_time" ,data[5]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "description" ,data[6]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "device_id" ,data[7]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "file_number" ,data[8]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "user_id" ,data[9]));
                        break;

                    case 2:
                        nameValuePairs.add(new BasicNameValuePair(
                                "device_id", data[0]));
                        break;
                    // Needs four values: status, auid, date and start time.
                    case 3:
                        nameValuePairs.add(new BasicNameValuePair(
                                "status", data[0]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "auid", data[1]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "app_date", data[2]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "app_from_time", data[3]));
                        break;


                    // Codes 4, 5 and 6 send the same single type field. They differ only in the
                    // code passed to the parser and the listener.
                    case 4:
                        nameValuePairs.add(new BasicNameValuePair(
                                "type", data[0]));

                        break;
                    case 5:
                        nameValuePairs.add(new BasicNameValuePair(
                                "type", data[0]));

                        break;

                    case 6:
                        nameValuePairs.add(new BasicNameValuePair(
                                "type", data[0]));

                        break;


                    // Codes 7 and 8 both send type and category_id, taken from data[0] and
                    // data[1].
                    case 7:
                        nameValuePairs.add(new BasicNameValuePair(
                                "type", data[0]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "category_id", data[1]));
                        break;

                    case 8:
                        nameValuePairs.add(new BasicNameValuePair(
                                "type", data[0]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "category_id", data[1]));
                        break;

                    // The password goes into the form as given and is masked only in the log line
                    // below.
                    case 9:
                        nameValuePairs.add(new BasicNameValuePair(
                                "username", data[0]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "password", data[1]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "device_id", data[2]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "device_type", data[3]));

                        break;
                    // Needs nine values, data[0] to data[8].
                    case 10:
                        nameValuePairs.add(new BasicNameValuePair(
                                "user_id", data[0]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "device_id", data[1]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "log_type", data[2]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "value", data[3]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "date", data[4]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "time", data[5]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "time_of_taking", data[6]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "note", data[7]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "insulin_id", data[8]));
                        break;

                    // Needs two values: user_id and log_type.
                    case 11:
                        nameValuePairs.add(new BasicNameValuePair(
                                "user_id", data[0]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "log_type", data[1]));
                        Log.i("MIS","Asha "+URL+nameValuePairs.get(0).getName()+"="+nameValuePairs.get(1).getValue());
                        break;

                    // Codes 12, 14 and 18 each send only user_id from data[0].
                    case 12:
                        nameValuePairs.add(new BasicNameValuePair(
                                "user_id", data[0]));
                        break;

                    case 14:
                        nameValuePairs.add(new BasicNameValuePair(
                                "user_id", data[0]));
                        break;

                    case 15:
                        nameValuePairs.add(new BasicNameValuePair(
                                "device_id", data[0]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "type", data[1]));
                        break;

                    // Needs eight values, data[0] to data[7]. It is like code 10 with pkg_id added
                    // and without note and insulin_id.
                    case 16:
                        nameValuePairs.add(new BasicNameValuePair(
                                "user_id", data[0]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "pkg_id", data[1]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "device_id", data[2]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "log_type", data[3]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "value", data[4]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "date", data[5]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "time", data[6]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "time_of_taking", data[7]));
                        break;
                    case 18:
                        nameValuePairs.add(new BasicNameValuePair(
                                "user_id", data[0]));
                        break;
                    // Needs four values: user_id, date, time_of_taking and log_type.
                    case 19:
                        nameValuePairs.add(new BasicNameValuePair(
                                "user_id", data[0]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "date", data[1]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "time_of_taking", data[2]));
                        nameValuePairs.add(new BasicNameValuePair(
                                "log_type", data[3]));
                        break;
                    // Needs one value, sent as fileno.
                    case 20:
                        nameValuePairs.add(new BasicNameValuePair(
                                "fileno", data[0]));
                        break;


                }

                String end = "";

                // Joins the pairs for the log only. For code 7 with data A and 5 this gives
                // type=A&category_id=5, which is appended right after the URL with no separator.
                for (int i = 0; i < (nameValuePairs.size()); i++) {
                    // Password values are masked in the logged request
                    String value = "password".equals(nameValuePairs.get(i).getName())
                            ? "***" : nameValuePairs.get(i).getValue();
                    if (i == 0)
                        end = nameValuePairs.get(i).getName() + "=" +  value;
                    else
                        end += "&" + nameValuePairs.get(i).getName() + "=" + value;
                }

                Log.i("MIS","RESPONSE URL "+URL+end);
                // URL-encodes the form as UTF-8, so a value such as a b is sent as a+b. The header
                // below declares the same type and charset.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                        HTTP.UTF_8));
                httppost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                long time1 = System.currentTimeMillis();
                // Blocks this worker thread until the response arrives or one of the timeouts
                // fires.
                HttpResponse response = httpclient.execute(httppost);

                HttpEntity entity = response.getEntity();
                // Reads the whole body as a string. An HTTP error status is still read and
                // returned, because only exceptions mark a request as failed here.
                responseJson = EntityUtils.toString(entity);
                Log.i("MIS","RESPONSE Data  "+responseJson);
                str_response = responseJson;
                System.out.println("String_Response" + str_response);


            } catch (ConnectTimeoutException e) {
                // A connect timeout leaves time_outFlag false, so the user sees Network is Not
                // Available rather than Please Try Again.
                networkFlag = false;
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                // A read timeout sets both flags, which leads onPostExecute to the Please Try
                // Again alert.
                networkFlag = false;
                time_outFlag = true;
                e.printStackTrace();
            } catch (SSLPeerUnverifiedException e) {
                // TLS verification failure: no stack trace is printed, and the alert says Network
                // is Not Available.
                networkFlag = false;
                no_peer_certificate = true;
            } catch (Exception e) {
                // Any other failure (an IO error, or too few data values) marks the request
                // failed, so nothing is parsed and the "Network is Not Available" dialog shows.
                networkFlag = false;
                e.printStackTrace();
            }
            // Null after any failure; non-null only once the body has been read.
            return responseJson;

        }

        /**
         * Renders a throwable's stack trace into a string through a StringWriter, using an
         * auto-flushing PrintWriter so all output is in the buffer before it is read.
         */
        public static String getStackTrace(Throwable throwable) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer, true);
            throwable.printStackTrace(printWriter);
            return writer.getBuffer().toString();
        }

        @Override
        protected void onPostExecute(final String responseJson) {
            // Runs on the UI thread and checks success first, then certificate failure, then
            // timeout, then any other failure. For example, a SocketTimeoutException leaves
            // networkFlag false and time_outFlag true, so Please Try Again is shown.
            super.onPostExecute(responseJson);

            long s1 = System.currentTimeMillis();
            if (RequestResponseHandler.networkFlag) {
                // An empty body is not parsed, yet the listener still receives true for it.
                if (responseJson != null && responseJson.length() > 0) {
                    // The parser gets the same shared context and request code that the listener
                    // call receives afterwards.
                    parseStatus = ResponseParserFactory.getInstance().
                            parseResponse(context, currentRequest, responseJson);
                }
            }
            else if(no_peer_certificate){
                String title = "Care Clinic";
                String message = "Network is Not Available";
                showAlertDialog(context, title, message);
            }
            else if (time_outFlag){
                String title = "Care Clinic";
                String message = "Please Try Again";
                showAlertDialog(context, title, message);
            }

            else  {
                String title = "Care Clinic";
                String message = "Network is Not Available";
                showAlertDialog(context, title, message);
            }
             long s2 = System.currentTimeMillis();
             Log.e("Post Eecute", "ooooo" + (s2 - s1));
            // Sent on every path, so the dialog is always closed and the listener always called.
            // The handler reads currentRequest and networkFlag from the static fields itself.
            handler.sendEmptyMessage(currentRequest);

        }

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class.
     * That thread needs a Looper, and handleMessage runs on it.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;

            // Cancels and clears the progress dialog first, and a failed cancel is only logged. It
            // then tells the context which request code finished, passing false when it failed.
            if (RequestResponseHandler.progressDialog != null && RequestResponseHandler.progressDialog.isShowing()) {
                try {

                    progressDialog.cancel();
                    progressDialog = null;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ((TaskCompleteListener) context).taskCompleted(currentRequest, networkFlag);
        }
    };

    /**
     * Outcome of the current request, shared by both task classes and the handler. In
     * ServerCommunication it ends true only when the online check passed and no exception was
     * thrown.
     */
    public static boolean networkFlag;
    private static String locale = "en";


    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole stream as
     * one token. An empty stream has no token and yields an empty string.
     */
    static String convertStreamToString(java.io.InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }


    /**
     * Dismisses the dialog but keeps the reference. The handler then sees isShowing false, skips
     * cancel, and still calls the listener.
     */
    public static void dismisDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Request task with no progress dialog of its own and no alerts. It skips the POST when the
     * device is offline, and on completion it parses any body and notifies the handler.
     */
    private static class MyServerCommunication extends AsyncTask<String, String, String> {

        private static MyServerCommunication instance;

        /**
         * Gets the single ton instance of this class
         *
         * @return Single ton instance of this class.
         */
        public static MyServerCommunication getInstance() {
            // Returns the cached task, creating it on the first call; setInstance replaces or
            // clears it.
            if (instance == null) {
                instance = new MyServerCommunication();
            }
            return instance;
        }

        /**
         * Sets the single ton instance of this class
         *
         */
        public static void setInstance(MyServerCommunication inst) {
            instance = inst;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... data) {
            long l1 = System.currentTimeMillis();
            String responseJson = null;
            // The POST is attempted only when the online check passes. Otherwise null is returned
            // and networkFlag stays false.
            networkFlag = CheckNetworkStateClass.isOnline(context);
            if (networkFlag) {
                HttpPost httppost = new HttpPost(URL);
                final HttpParams httpParameters = new BasicHttpParams();
                int timeoutConnection = 50000;
                int timeoutSocket = 50000;
                HttpConnectionParams.setConnectionTimeout(httpParameters,
                        timeoutConnection);
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                String end = "";
                for (int i = 0; i < nameValuePairs.size(); i++)
                    end += "&" + nameValuePairs.get(i).getName() + "="
                            + nameValuePairs.get(i).getValue();
                try {
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    // A task cancelled by this point returns null without contacting the server.
                    if (this.isCancelled()) {
                        return null;
                    }
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    responseJson = EntityUtils
                            .toString(entity);

                } catch (ConnectTimeoutException e) {
                    // Either timeout marks the request failed and dismisses the shared progress
                    // dialog if there is one.
                    networkFlag = false;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    e.printStackTrace();
                    Log.e("MIS", "TIMEOUT");
                } catch (SocketTimeoutException e) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    networkFlag = false;
                    e.printStackTrace();
                    Log.e("MIS", "TIMEOUT");
                } catch (Exception e) {
                    // Other exceptions leave networkFlag as the online check set it.
                    e.printStackTrace();
                }

            }

            long l2 = System.currentTimeMillis();
            return responseJson;

        }

        @Override
        protected void onPostExecute(final String responseJson) {
            super.onPostExecute(responseJson);
            long s1 = System.currentTimeMillis();
            Log.e("MIS", "responseJson ::-" + responseJson);
            // With networkFlag true, a non-empty body is parsed unless the task was cancelled. No
            // alert is shown on failure.
            if (networkFlag) {
                if (!this.isCancelled()) {
                    if (responseJson != null && responseJson.length() > 0) {
                        ResponseParserFactory.getInstance().
                                parseResponse(context, currentRequest, responseJson);
                    }
                    Log.e("MIS", "responseJson 2::-" + responseJson);
                }
                Log.e("MIS", "responseJson1 ::-" + responseJson);
            }
            // Sent on every path, so the handler closes any shared dialog and calls the listener
            // after this task as well.
            handler.sendEmptyMessage(currentRequest);

            long s2 = System.currentTimeMillis();
            Log.e("Post Eecute", "ooooo" + (s2 - s1));
        }

    }


}
