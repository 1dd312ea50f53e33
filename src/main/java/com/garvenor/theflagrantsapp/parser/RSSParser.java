/*
 * Reads RSS XML into a list of RSSItem, from a string or from a byte stream decoded as
 * ISO-8859-15. Both entry points build a namespace-aware pull parser and hand it to
 * parse(XmlPullParser). That loop starts an item on each item start tag and fills it from child
 * tags while inside. It appends the item on the item end tag, so channel-level title or link
 * outside items are ignored. Any exception returns null instead of a partial list.
 */
package com.garvenor.theflagrantsapp.parser;

import android.util.Log;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RSSParser {
	
	private static final String ITEM_TAG = "item";
	private static final String IMAGE_TAG = "image";
	private static final String TITLE_TAG = "title";
	private static final String LINK_TAG = "link";
	private static final String AUTHOR_TAG = "author";
	private static final String DESCRIPTION_TAG = "description";
	private static final String GUID_TAG = "guid";
	/**
	 * Matching is case-insensitive, so a pubDate element also matches.
	 */
	private static final String PUBDATE_TAG = "pubdate";
	private static final String URL_TAG = "url";
	/**
	 * With namespace awareness, getName returns the local name, so a prefixed element matches by
	 * its part after the prefix.
	 */
	private static final String CREATOR_TAG = "creator";
	private static final String COMMENTS_RSS_TAG = "commentRss";
	private static final String CONTENT_TAG = "encoded";

	
	public static List<RSSItem> parse(String xmlDataAsString) {		
		
		List<RSSItem> rssItems = null;
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);

			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlDataAsString));

			rssItems = parse(parser);

		} catch (Exception e) {
			Log.e(TheFlagrantsApplication.LOG_TAG, "Error en RSSParser.parse()", e);
			rssItems = null;
		}
		
		return rssItems;
	}
	
	public static List<RSSItem> parse(InputStream inputStream) {		
		
		List<RSSItem> rssItems = null;
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
		
			XmlPullParser parser = factory.newPullParser();
			// The bytes are decoded with this fixed charset.
			parser.setInput(inputStream, "ISO-8859-15");
		
			rssItems = parse(parser);
		
		} catch (Exception e) {
			Log.e(TheFlagrantsApplication.LOG_TAG, "Error en RSSParser.parse()", e);
			rssItems = null;
		}
		
		return rssItems;
	}

	/**
	 * The list is created only on START_DOCUMENT. A parser already advanced past that event leaves
	 * it null, so the first item end throws and null is returned.
	 */
	public static List<RSSItem> parse(XmlPullParser parser) {		

		List<RSSItem> rssItems = null;
		RSSItem rssItem = null;
		boolean isItem = false;
		boolean isImage = false;
		
		try {
			int evento = parser.getEventType();
			while (evento != XmlPullParser.END_DOCUMENT) {
				String tagname;
				switch (evento) {
				
				case XmlPullParser.START_DOCUMENT:
					rssItems = new ArrayList<RSSItem>();
					break;
				
				case XmlPullParser.START_TAG:
					tagname = parser.getName();
					if (tagname.equalsIgnoreCase(ITEM_TAG)) {
						isItem = true;
						rssItem = new RSSItem();
					} 
					else if (tagname.equalsIgnoreCase(IMAGE_TAG)) {
						// The flag is set only for an image inside an item. A url inside a
						// channel-level image is therefore skipped.
						if (isItem) {
							isImage = true;
						}
					}
					else if (tagname.equalsIgnoreCase(TITLE_TAG)) {
						if (isItem) {
							rssItem.setTitle(parser.nextText());
						}
					}
					else if (tagname.equalsIgnoreCase(LINK_TAG)) {
						if (isItem) {
							rssItem.setLink(parser.nextText());
						}
					}
					else if (tagname.equalsIgnoreCase(AUTHOR_TAG)) {
						if (isItem) {
							rssItem.setAuthor(parser.nextText());
						}
					}
					else if (tagname.equalsIgnoreCase(DESCRIPTION_TAG)) {
						if (isItem) {
							rssItem.setDescription(parser.nextText());
						}
					}
					else if (tagname.equalsIgnoreCase(GUID_TAG)) {
						if (isItem) {
							rssItem.setGuid(parser.nextText());
						}
					}
					else if (tagname.equalsIgnoreCase(PUBDATE_TAG)) {
						if (isItem) {
							rssItem.setPubDate(parser.nextText());
						}
					}
					else if (tagname.equalsIgnoreCase(URL_TAG)) {
						// Only isImage is checked here, since it can be true only inside an item.
						if (isImage) {
							rssItem.setUrlImage(parser.nextText());
						}
					}
					else if (tagname.equalsIgnoreCase(CREATOR_TAG)) {
						if (isItem) {
							rssItem.setCreator(parser.nextText());
						}
					}
					else if (tagname.equalsIgnoreCase(COMMENTS_RSS_TAG)) {
						if (isItem) {
							rssItem.setCommentRss(parser.nextText());
						}
					}
					else if (tagname.equalsIgnoreCase(CONTENT_TAG)) {
						if (isItem) {
							rssItem.setContent(parser.nextText());
						}
					}
					
					break;
				case XmlPullParser.END_TAG:
					tagname = parser.getName();
					if (tagname.equalsIgnoreCase(ITEM_TAG)) {
						isItem = false;
						// An item end tag with no matching start would add null or a repeat of the
						// previous item.
						rssItems.add(rssItem);
					}
					else if (tagname.equalsIgnoreCase(IMAGE_TAG)) {
						isImage = false;
					}
					
					break;
				}

				evento = parser.next();
			}

		} catch (Exception e) {
			Log.e(TheFlagrantsApplication.LOG_TAG, "Error en RSSParser.parse()", e);
			rssItems = null;
		}
		
		return rssItems;
	}
	
	
}
