/*
 * Routes a link string to a screen. handleUrl adds an https scheme when missing and decodes the
 * url for matching, then sends image urls to the image gallery, "mailto:" links to a mail app, and
 * other urls with both a host and a path to the in-app browser hosted by SimpleBackActivity.
 * openInBrowser falls back to an external app chooser if starting the in-app browser throws.
 * openUrl reaches handleUrl through showUrl, which does not use its id.
 */
package me.app.chenym.cnode.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.base.ToastUtils;
import me.app.chenym.cnode.imagegallery.ImageGalleryActivity;

public class UrlRouter
{
  public static final Pattern URL_PATTERN = Pattern.compile("(?:http|https)://([^/]+)(.+)");
  /**
   * Group 1 captures the src value of an img tag, quoted with either single or double quotes.
   */
  public static final Pattern IMG_TAG_PATTERN = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
  public static final Pattern IMAGE_URL_PATTERN = Pattern.compile(".*?(gif|jpeg|png|jpg|bmp)");
  
  private static void showUrl(Context context, long id, String url)
  {
    handleUrl(context, url);
  }
  
  public static void openUrl(Context context, String url)
  {
    UrlRouter.showUrl(context, 0L, url);
  }
  
  public static void handleUrl(Context context, String url)
  {
    if (!TextUtils.isEmpty(url))
    {
      String fullUrl;
      if ((!url.startsWith("http://")) && (!url.startsWith("https://"))) {
        fullUrl = "https://" + url;
      } else {
        fullUrl = url;
      }
      String decodedUrl = fullUrl;
      try
      {
        // Matching runs on the decoded url; the url opened stays encoded. If decoding fails, the
        // undecoded url is matched.
        decodedUrl = URLDecoder.decode(fullUrl, "UTF-8");
      }
      catch (UnsupportedEncodingException | IllegalArgumentException exception) {}
      // Images are checked first, so an image link is never opened in the browser or mail
      // branches.
      if (IMAGE_URL_PATTERN.matcher(decodedUrl).matches())
      {
        ImageGalleryActivity.startGallery(context, fullUrl);
      }
      else
      {
        Matcher matcher = URL_PATTERN.matcher(decodedUrl);
        if (!matcher.find()) {
          // Gets the original unprefixed url and does nothing unless it starts with "mailto:".
          sendMailTo(context, url);
        } else if (decodedUrl.startsWith("https://mailto:")) {
          // strip the "https://" prefix that was added above
          sendEmail(context, fullUrl.substring(8, fullUrl.length()));
        } else {
          String host = matcher.group(1);
          String path = matcher.group(2);
          if ((!TextUtils.isEmpty(host)) && (!TextUtils.isEmpty(path))) {
            openInBrowser(context, fullUrl);
          }
        }
      }
    }
  }
  
  public static void sendMailTo(Context context, String url)
  {
    if (url.startsWith("mailto:")) {
      context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)), "选择发送应用"));
    }
  }
  
  public static void openInBrowser(Context context, String url)
  {
    try
    {
      Bundle bundle = new Bundle();
      bundle.putString("browser_url", url);
      // The browser_url entry travels inside the BUNDLE_KEY_ARGS extra and becomes the fragment's
      // arguments.
      showSimpleBack(context, 26, bundle);
      return;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      // Any exception while starting the in-app browser is printed, and the same url is offered to
      // other apps instead.
      openExternal(context, url);
    }
  }
  
  public static void showSimpleBack(Context context, int page, Bundle args)
  {
    // The two extra keys must match the ones SimpleBackActivity reads in initViews and showPage.
    Intent intent = new Intent(context, SimpleBackActivity.class);
    intent.putExtra("BUNDLE_KEY_ARGS", args);
    intent.putExtra("BUNDLE_KEY_PAGE", page);
    context.startActivity(intent);
  }
  
  public static void openExternal(Context context, String url)
  {
    context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "选择打开的应用"));
  }
  
  public static void sendEmail(Context context, String mailto)
  {
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    // NEW_TASK lets this start from a context that is not an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setData(Uri.parse(mailto));
    // When no app handles the mailto uri, a toast is shown instead of calling startActivity, which
    // would throw.
    if (intent.resolveActivity(context.getPackageManager()) != null)
    {
      context.startActivity(intent);
    }
    else
    {
      ToastUtils.show(R.string.no_email_client_install_in_system);
    }
  }
}
