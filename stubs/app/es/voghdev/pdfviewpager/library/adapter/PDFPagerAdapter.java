package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * Stand-in for es.voghdev.pdfviewpager, which no registry serves: one page of a PDF per item,
 * drawn by Apache PDFBox (the platform's PdfRenderer opens no file on this host) and handed to an
 * ImageView as a Bitmap. A path without a leading "/" is a file in the cache folder; a file PDFBox
 * cannot read gives no pages.
 */
public class PDFPagerAdapter extends PagerAdapter {

    private final Context context;
    private PDFRenderer renderer;
    private int pages;

    public PDFPagerAdapter(Context context, String path) {
        this.context = context;
        File file = path.startsWith("/") ? new File(path) : new File(context.getCacheDir(), path);
        try {
            PDDocument document = Loader.loadPDF(file);
            renderer = new PDFRenderer(document);
            pages = document.getNumberOfPages();
        } catch (IOException | RuntimeException e) {
            pages = 0;
        }
    }

    @Override
    public int getCount() {
        return pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        try {
            BufferedImage page = renderer.renderImageWithDPI(position, 96, ImageType.RGB);
            int width = page.getWidth();
            int height = page.getHeight();
            int[] pixels = page.getRGB(0, 0, width, height, null, 0, width);
            view.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        } catch (IOException e) {
            view.setImageBitmap(null);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
