/*
 * Turns failures from network calls into feedback on screen. ServiceGenerator's interceptor throws
 * an instance carrying one of the int codes below. The overload that takes a Throwable unwraps
 * such an instance into its code. The overload that takes a code maps it to an alert dialog, a
 * store link or a forced logout. Every dialog is built by the title/content overload as a
 * one-button MyAlertDialog.
 */
package zensator.com.network;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.IOException;
import java.util.Arrays;

import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.dialogs.MyAlertDialog;
import zensator.com.additional.method.MenuManager;
import zensator.com.model.CustomMenuItem;
import zensator.com.model.Type;

/**
 * Subclasses IOException because OkHttp interceptors may only throw IOException, so the code
 * travels with the failed call to whoever handles it.
 */
public class RetrofitException extends IOException {

    /**
     * Codes stored in errorType; ERROR_CONTACT has no case in the code-based showErrorMessage and
     * falls to its default, the generic error dialog.
     */
    public static final int NO_INTERNET_CONNECTION = 0;
    public static final int OLD_VERSION_ERROR = 1;
    public static final int ANOTHER_ERROR = 2;
    public static final int END_SESSION = 3;
    public static final int ERROR_CONTACT = 4;
    private int errorType;

    public RetrofitException(int error){
        errorType = error;
    }

    public int getErrorType(){
        return errorType;
    }

    /**
     * Any code not listed, ERROR_CONTACT included, gets the generic dialog. For END_SESSION the
     * activity must be a MenuActivity, or the cast throws ClassCastException.
     */
    public static void showErrorMessage(Activity context, int errorType){
        switch (errorType){
            case NO_INTERNET_CONNECTION:
                showErrorMessage(context, context.getString(R.string.no_internet_connection_title), context.getString(R.string.no_internet_connection_content), null);
                break;
            case OLD_VERSION_ERROR:
                // The button opens the Google Play page of this app's own package so the user can
                // update.
                showErrorMessage(context, context.getString(R.string.old_version_title), context.getString(R.string.old_version_content), new MyAlertDialog.OnSweetClickListener() {
                    @Override
                    public String displayTitle() {
                        return context.getString(R.string.ok);
                    }

                    @Override
                    public void onClick(MyAlertDialog sweetAlertDialog) {
                        String url = "https://play.google.com/store/apps/details?id="+context.getPackageName();
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(i);
                    }
                });
                break;
            case ANOTHER_ERROR:
                showErrorMessage(context, context.getString(R.string.an_error_occurred_title), context.getString(R.string.an_error_occurred_content), null);
                break;
            case END_SESSION:
                Toast.makeText(context, context.getString(R.string.session_end), Toast.LENGTH_LONG).show();
                // Clearing the saved token stops the interceptor from sending an Authorization
                // header on later requests; the dashboard is shown after logout.
                MenuManager.INSTANCE.saveLoginToken(null);
                MenuManager.INSTANCE.saveLoginData(null);
                MenuActivity menuActivity = (MenuActivity) context;
                menuActivity.logout();
                menuActivity.onClick(new CustomMenuItem(Type.DASHBOARD));
                break;
            default:
                showErrorMessage(context, context.getString(R.string.an_error_occurred_title), context.getString(R.string.an_error_occurred_content), null);
                break;
        }
    }

    /**
     * A null activity shows nothing. A RetrofitException uses its own code. A null throwable, or
     * any other throwable without alternativeMessage, gets ANOTHER_ERROR. Otherwise
     * alternativeMessage is shown as a long toast.
     */
    public static void showErrorMessage(Activity activity, Throwable throwable, String alternativeMessage){
        if(activity != null){
            if(throwable == null){
                showErrorMessage(activity, ANOTHER_ERROR);
            }else if(throwable instanceof RetrofitException){
                RetrofitException retrofitException = (RetrofitException) throwable;
                showErrorMessage(activity, retrofitException.getErrorType());
            }else{
                if(alternativeMessage == null){
                    showErrorMessage(activity, ANOTHER_ERROR);
                }else{
                    Toast.makeText(activity, alternativeMessage, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public static void showErrorMessage(final Activity context, String title, String content, MyAlertDialog.OnSweetClickListener toDo){
        MyAlertDialog myAlertDialog = new MyAlertDialog(context, Definitions.getInstance().getError_color(),
                R.drawable.icon_alert_info,
                Arrays.asList(title, content),
                new MyAlertDialog.OnSweetClickListener[]{toDo != null ? toDo : new MyAlertDialog.OnSweetClickListener() {
                    @Override
                    public String displayTitle() {
                        return context.getString(R.string.ok);
                    }

                    @Override
                    public void onClick(MyAlertDialog sweetAlertDialog) {

                    }
                }
                });
        myAlertDialog.setCancelable(true);
        myAlertDialog.show();
    }

}
