/*
 * Shows a share sheet at the bottom of the screen in one of three modes: a play page with a remote
 * thumbnail, a web link with a bitmap from the caller, or a local image file. Each show method
 * builds a non-cancellable AdLoadingDialog and sizes it to the display width and 212 dp high. It
 * then inflates the same share_dialog layout and wires its buttons. All three methods share the
 * static dialog and showing fields: each button click cancels the dialog, nulls it and clears the
 * flag before any share starts. In night mode a full-size view is laid over the content.
 */
package com.my.browserplus.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormetra.publiccode.util.DeviceInfo;
import com.tormetra.publiccode.util.ExceptionReporter;
import com.tormetra.publiccode.util.StatUtil;
import com.tormetra.publiccode.view.AdLoadingDialog;
import com.my.browserplus.utils.AppConfig;
import com.my.browserplus.utils.FileUriUtil;
import com.my.browserplus.utils.ShareUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;

import org.adblockplus.libadblockplus.R;

public class ShareDialog {
	/**
	 * The dialog on screen, shared by all show methods; null before the first show and after any
	 * button has closed it.
	 */
	static AdLoadingDialog dialog;
	
	/**
	 * Set by the play and link methods and cleared by every button; while it is true and the
	 * dialog's owner activity is alive, those two methods return early.
	 */
	static boolean showing;
	/**
	 * Shares a play page to WeChat circle or friend: title and url go to ShareUtil.shareWebPage,
	 * with a thumbnail taken from imageUrl when one is given.
	 */
	public static void showPlayShare(final Activity activity, final String title, final String sub, final String url, final String imageUrl,final String playUrl,final IWXAPI api) {
		// By operator precedence this reads: activity is null, or (showing is true and the owner
		// activity is not destroyed), or api is null. getOwnerActivity is only reached when
		// showing is true.
		if(activity == null||showing && !dialog.getOwnerActivity().isDestroyed() || api==null){
			return;
		}
		// The dialog cannot be cancelled by back or outside taps. Each button therefore clears
		// dialog and showing itself; a dialog whose activity was destroyed no longer holds the flag.
		showing = true;
		dialog = new AdLoadingDialog(activity, R.style.MyDialogStyle);
		dialog.setOwnerActivity(activity);
		dialog.setCancelable(false);
		dialog.show();
		
		Window window = dialog.getWindow();  
		
        Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        
        android.view.WindowManager.LayoutParams tLP = window.getAttributes();  
        // Full display width and a fixed 212 dp height, converted to pixels by ShareUtil.dip2px,
        // so the sheet spans the bottom edge.
        tLP.width = d.getWidth();
        tLP.height = ShareUtil.dip2px(212);
        window.setAttributes(tLP);
        window.setGravity(Gravity.BOTTOM); //将dialog对齐到下方对齐
		
		// The layout must be set before the findViewById calls below, which look up the buttons in
		// it.
		window.setContentView(R.layout.share_dialog);
		window.setWindowAnimations(R.style.mystyle);
		
		window.findViewById(R.id.im_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Releasing both fields here is what lets a later show call pass the guard.
				dialog.cancel();
				dialog = null;
				showing = false;
			}
		});
		
		
		window.findViewById(R.id.im_wechat_circle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog = null;
				showing = false;
				// Stored in shared AppConfig fields before the share begins, so they already hold
				// this play page's values while the thumbnail is still loading.
				AppConfig.playUrl=playUrl;
				AppConfig.shareType="play";
				if(imageUrl!=null&&!"".equals(imageUrl)) {
					// The share waits for Glide. If the image fails to load, the bundled default
					// icon is shared instead.
					Glide.with(activity).load(imageUrl).into(new SimpleTarget<Drawable>() {
						@Override
						public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
							// Rendered at the drawable's intrinsic size; see drawableToBitmap.
							Bitmap bmp = drawableToBitmap(resource);
							ShareUtil.shareWebPage("circle", title, bmp, url, api, activity);
						}
						@Override
						public void onLoadFailed(@Nullable Drawable errorDrawable) {
							Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(),R.drawable.share_default_thumb);
							ShareUtil.shareWebPage("circle", title, bmp, url, api, activity);
						}	
					});
				}else{
					// no image given: share with the bundled default icon
					Bitmap bmp= BitmapFactory.decodeResource(activity.getResources(),R.drawable.share_default_thumb);
					ShareUtil.shareWebPage("circle", title, bmp, url, api, activity);
				}				
									
			}
		});

		window.findViewById(R.id.im_wechat_friend).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog = null;
				showing = false;
				AppConfig.playUrl=playUrl;
				AppConfig.shareType="play";
				// Same flow as the circle button, with "wechat" as the target passed to
				// shareWebPage.
				if(imageUrl!=null&&!"".equals(imageUrl)){
					Glide.with(activity).load(imageUrl).into(new SimpleTarget<Drawable>() {
						@Override
						public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
							Bitmap bmp = drawableToBitmap(resource);
							ShareUtil.shareWebPage("wechat", title, bmp, url, api, activity);
						}
						@Override
						public void onLoadFailed(@Nullable Drawable errorDrawable) {
							Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(),R.drawable.share_default_thumb);
							ShareUtil.shareWebPage("wechat", title, bmp, url, api, activity);
						}
					});
				}else{					
					Bitmap bmp= BitmapFactory.decodeResource(activity.getResources(),R.drawable.share_default_thumb);
					ShareUtil.shareWebPage("wechat", title, bmp, url, api, activity);				
				}
			}
		});

		// In play mode the others button is hidden, so only cancel, circle and friend respond.
		window.findViewById(R.id.im_others).setVisibility(View.GONE);
		
		// Any stored value other than "night", including the "day" default when nothing is stored,
		// leaves the sheet without the overlay.
		String model = PreferenceManager.getDefaultSharedPreferences(activity).getString("browser_model", "day");
        if("night".equals(model)) {
        	ViewGroup content = window.findViewById(R.id.content);
  	      	FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
  	      	// Added as the last child of the content view, so it is drawn above the buttons.
  	      	View v = new View(activity);
  	      	v.setBackgroundColor(Color.parseColor("#B3141416"));
  	      	content.addView(v, maskParams);
        }
			
	}

	/**
	 * Copies a drawable into a new bitmap at its intrinsic size. It uses ARGB_8888 when the
	 * drawable reports any opacity other than OPAQUE, otherwise the smaller RGB_565. A drawable
	 * with no intrinsic size reports -1, which Bitmap.createBitmap rejects with
	 * IllegalArgumentException.
	 */
	public static final Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
		Canvas canvas = new Canvas(bitmap);
		// The bounds must match the bitmap so that draw fills it exactly; otherwise the drawable
		// draws into whatever bounds it had before.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Shares a web link to WeChat circle or friend with the caller's bitmap, or as plain text
	 * through the system chooser, logging each choice with StatUtil.
	 */
	public static void showLinkShare(final Activity activity, final String title, final String url, final Bitmap bitmap,final IWXAPI api) {
		if(activity == null ||showing && !dialog.getOwnerActivity().isDestroyed()|| api==null){
			return;
		}

		// Logged once for each call that passes the guard, before the url is rewritten.
		StatUtil.onEvent(activity, "browser_share", "dialog");
		
		String newurl = url;
		if (url != null && url.contains(ShareUtil.getMainDomain())) {
			if(url.contains("news.alpha-site.example")) {
					newurl = url.replaceAll("(?i)http(|s)://news.alpha-site.example", "http://news.beta-site.example");
			}else {
				newurl = url.replaceAll("(?i)alpha-site.example", "gamma-site.example");
				newurl = newurl.replaceAll("(?i)https://", "http://");
			}
		}
		String newtitle=title;
		// A null url also lands here, since newurl is then null. The share falls back to the
		// app-store page for this package and a fixed recommendation title.
		if(TextUtils.isEmpty(newurl)){
				newurl="http://a.app.qq.com/o/simple.jsp?pkgname="+activity.getPackageName();
			newtitle="推荐一款超好用的浏览器！快去下载吧~";
		}
		// Copied into finals so the click listeners below can capture them.
		final String shareTitle = newtitle;
		final String shareUrl = newurl;
		
		showing = true;
		dialog = new AdLoadingDialog(activity, R.style.MyDialogStyle);
		dialog.setOwnerActivity(activity);
		dialog.setCancelable(false);
		dialog.show();
		
		Window window = dialog.getWindow();
		
        Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        
        android.view.WindowManager.LayoutParams tLP = window.getAttributes();  
        tLP.width = d.getWidth();
        tLP.height = ShareUtil.dip2px(212);
        window.setAttributes(tLP);
        window.setGravity(Gravity.BOTTOM); //将dialog对齐到下方对齐
		
		window.setContentView(R.layout.share_dialog);
		window.setWindowAnimations(R.style.mystyle);
		
		window.findViewById(R.id.im_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog = null;
				showing = false;
			}
		});
		
		window.findViewById(R.id.im_wechat_circle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog = null;
				showing = false;
				
				// The caller's bitmap is passed as given; unlike the play mode, there is no
				// default thumbnail here.
				ShareUtil.shareWebPage("circle", shareTitle, bitmap, shareUrl, api, activity);
				StatUtil.onEvent(activity, "browser_share", "circle");
			}
		});
		
		window.findViewById(R.id.im_wechat_friend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog = null;
				showing = false;
				
				ShareUtil.shareWebPage("wechat", shareTitle, bitmap, shareUrl, api, activity);
				StatUtil.onEvent(activity, "browser_share", "wechat");
			}
		});
		
		window.findViewById(R.id.im_others).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog = null;
				showing = false;


				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// The text has three lines: the title, the url, and "来自" followed by the app name.
				intent.putExtra(Intent.EXTRA_TEXT, shareTitle + "\n" + shareUrl+"\n来自"+activity.getString(com.qq.e.R.string.app_name));
				Intent chooser = Intent.createChooser(intent, "请选择您要分享的应用");
				// The chooser is launched through DeviceInfo.startActivitySafely.
				DeviceInfo.startActivitySafely(activity, chooser);
				StatUtil.onEvent(activity, "browser_share", "others");
			}
		});
		
		String model = PreferenceManager.getDefaultSharedPreferences(activity).getString("browser_model", "day");
        if("night".equals(model)) {
        	ViewGroup content = window.findViewById(R.id.content);
  	      	FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
  	      	View v = new View(activity);
  	      	v.setBackgroundColor(Color.parseColor("#B3141416"));
  	      	content.addView(v, maskParams);
        }
	}
	/**
	 * Shares a local image file. Only api is checked here; the showing flag is neither consulted
	 * nor set, though each button still clears it.
	 */
	public static void showImageShare(final Activity activity, final String imagePath,final IWXAPI api) {
		if(api==null){
			return;
		}
		
		dialog = new AdLoadingDialog(activity, R.style.MyDialogStyle);
		dialog.setOwnerActivity(activity);
		dialog.setCancelable(false);
		dialog.show();
		
		Window window = dialog.getWindow();
		
        Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        
        android.view.WindowManager.LayoutParams tLP = window.getAttributes();  
        tLP.width = d.getWidth();
        tLP.height = ShareUtil.dip2px(212);
        window.setAttributes(tLP);
        window.setGravity(Gravity.BOTTOM); //将dialog对齐到下方对齐
		
		window.setContentView(R.layout.share_dialog);
		window.setWindowAnimations(R.style.mystyle);
		
		window.findViewById(R.id.im_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog = null;
				showing = false;
			}
		});
		
		window.findViewById(R.id.im_wechat_circle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog = null;
				showing = false;
				
				// The path goes unchanged to ShareUtil.shareImage; the friend button below does
				// the same with "wechat".
				ShareUtil.shareImage("circle", imagePath, api,activity);
			}
		});
		
		window.findViewById(R.id.im_wechat_friend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog = null;
				showing = false;
				ShareUtil.shareImage("wechat", imagePath, api,activity);
			}
		});
		
		window.findViewById(R.id.im_others).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog = null;
				showing = false;
				try {
					File file = new File(imagePath);
	                // A missing file ends the click silently, after the dialog has already closed.
	                if(!file.exists()) {
	                    return;
	                }
	                
	                Uri uri = FileUriUtil.getUriForFile(activity,file);
	                
	                Intent intent = new Intent();
	                intent.setAction(Intent.ACTION_SEND);
	                intent.putExtra(Intent.EXTRA_STREAM, uri);
	                intent.setType("image/*");
	                Intent chooser = Intent.createChooser(intent, "请选择您要分享的应用");
	                DeviceInfo.startActivitySafely(activity, chooser);
				} catch (Exception e) {
					// Any exception while building or launching the intent goes to
					// ExceptionReporter instead of leaving onClick.
					ExceptionReporter.report(activity, e);
				}
			}
		});
		
		String model = PreferenceManager.getDefaultSharedPreferences(activity).getString("browser_model", "day");
        if("night".equals(model)) {
        	ViewGroup content = window.findViewById(R.id.content);
  	      	FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
  	      	View v = new View(activity);
  	      	v.setBackgroundColor(Color.parseColor("#B3141416"));
  	      	content.addView(v, maskParams);
        }
	}
}
