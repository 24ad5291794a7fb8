/*
 * Builds an HTML help page and shows it in a WebView. The page combines help strings, the app
 * title with version, an update link and the text of the raw help resource, which is read as
 * UTF-8.
 */
package com.galrovel.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.galrovel.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class HelpActivity extends BaseActivity
{
	private WebView webView;
	
	/**
	 * Returns the raw resource line by line, with each line ending in "\n". It returns an empty
	 * string if UTF-8 is unavailable and whatever was read before an IOException.
	 */
	private String readHelpText()
	{
		InputStream is = this.getResources().openRawResource(R.raw.help);
		
		BufferedReader r = null;
		String text = "";
		
		try
		{
			/**
			 * will throw UnsupportedEncodingException if character encoding not found
			 */
			r = new BufferedReader(new InputStreamReader(is, "UTF-8"));      //流读取
		}
		catch (UnsupportedEncodingException exp)
		{
			exp.printStackTrace();
			return "";
		}
		
		try
		{
			String line;
			
			for (;;)
			{
				line = r.readLine(); 
				if (line == null)
				{
					break;
				}
				text = text + line + "\n";
			}
		}
		catch (IOException exp)
		{
			exp.printStackTrace();
		}
		
		return text;
	}
	
	@Override
	protected final void initLayout()
	{
		this.pushActivity(this);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.about);
		this.setupTitleBar(R.drawable.ic_tb_button_back, R.string.help, 0);
	}
	
	@Override
	protected final void initViews()
	{
		this.findViewById(R.id.about_tv);   
		
		//使用html语法
		Resources r = this.getResources();
		String info = "<p>" + r.getString(R.string.help_text1) + "</p>";
		info += "<p style=\"text-indent:2em\">" + this.getAppTitleWithVersion() + "</p>";
		// This paragraph is left open; the link, help_text3 and the raw help text all continue
		// inside it.
		info += "<p style=\"text-indent:2em\">" + r.getString(R.string.help_text2);
		info += "&nbsp;<a href=\"" + r.getString(R.string.update_address) + "\">" + r.getString(R.string.update_address_show) + "</a>&nbsp;";
		info += r.getString(R.string.help_text3);
		info += this.readHelpText();
		
		this.webView = (WebView)this.findViewById(R.id.webview);
		// A colour of 0 is fully transparent ARGB, so the layout's background shows through.
		this.webView.setBackgroundColor(0);    //set bkg color
		this.webView.getSettings().setDefaultTextEncodingName("UTF-8");    //编码
		// Because the content is rendered as HTML, the "\n" line ends from readHelpText display as
		// spaces, not line breaks.
		this.webView.loadData(info, "text/html", "UTF-8");  //"text/html", "UTF-8" html格式 
		
		super.initViews();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
