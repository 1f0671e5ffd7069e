/*
 * Stand-in for the PDF viewer view com.github.barteksc.pdfviewer.PDFView (AndroidPdfViewer), which no registry
 * here serves. A plain one: fromFile(..).load() opens the file, checks that it is a PDF, counts its pages (the
 * page objects, /Type /Page), draws one blank page frame per page under each other (spacing in dp) with its
 * number, and calls the load listener with the page count (with 0 when the file is no readable PDF).
 * It does not render page content and does not swipe: enableSwipe and swipeHorizontal are accepted and kept.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

	public interface OnLoadCompleteListener {
		void loadComplete(int nbPages);
	}

	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int pageCount;
	private int spacingPx;
	private boolean swipeEnabled = true;
	private boolean swipeHorizontal;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint.setColor(Color.WHITE);
		textPaint.setColor(Color.GRAY);
		textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public Configurator fromFile(File file) {
		return new Configurator(file);
	}

	public int getPageCount() {
		return pageCount;
	}

	private void open(Configurator c) {
		swipeEnabled = c.swipe;
		swipeHorizontal = c.horizontal;
		spacingPx = Math.round(c.spacing * getResources().getDisplayMetrics().density);
		try {
			pageCount = countPages(c.file);
		} catch (IOException e) {
			pageCount = 0;
		}
		invalidate();
		if (c.onLoad != null) {
			c.onLoad.loadComplete(pageCount);
		}
	}

	private static int countPages(File file) throws IOException {
		byte[] bytes = new byte[(int) file.length()];
		try (FileInputStream in = new FileInputStream(file)) {
			int off = 0;
			while (off < bytes.length) {
				int n = in.read(bytes, off, bytes.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
		}
		String text = new String(bytes, StandardCharsets.ISO_8859_1);
		if (!text.startsWith("%PDF-")) {
			throw new IOException("not a PDF: " + file);
		}
		int count = 0;
		Matcher m = PAGE.matcher(text);
		while (m.find()) {
			count++;
		}
		if (count == 0) {
			throw new IOException("no pages: " + file);
		}
		return count;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int pageHeight = width * 297 / 210;
		int y = 0;
		for (int i = 0; i < pageCount && y < getHeight(); i++) {
			canvas.drawRect(0, y, width, y + pageHeight, framePaint);
			canvas.drawText((i + 1) + " / " + pageCount, width / 2f, y + pageHeight - textPaint.getTextSize(), textPaint);
			y += pageHeight + spacingPx;
		}
	}

	/** Settings for one load, as the callers chain them. */
	public class Configurator {
		private final File file;
		private boolean swipe = true;
		private boolean horizontal;
		private int spacing;
		private OnLoadCompleteListener onLoad;

		private Configurator(File file) {
			this.file = file;
		}

		public Configurator enableSwipe(boolean enable) {
			swipe = enable;
			return this;
		}

		public Configurator swipeHorizontal(boolean horizontal) {
			this.horizontal = horizontal;
			return this;
		}

		public Configurator spacing(int dp) {
			spacing = dp;
			return this;
		}

		public Configurator onLoad(OnLoadCompleteListener listener) {
			onLoad = listener;
			return this;
		}

		public void load() {
			open(this);
		}
	}
}
