/*
 * Keeps one process-wide instance that loads a fixed set of icon files from the relative images
 * folder into a table from name to ImageDescriptor when it is constructed. It also lazily caches
 * SWT Images per file extension. Actions call getDescriptor for menu and toolbar icons. getImage
 * builds a new Image from a descriptor on each call. getImageForFile resolves the system icon for
 * a file's extension and caches it, falling back to the "file" icon. An unknown name or a
 * malformed URL ends the process, and dispose frees only the per-extension cache.
 */
package com.privitra.modernshare.client.controller.actions;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.program.Program;

import com.privitra.modernshare.ipcommon.AppEnvironment;

/**
 * Repository for {@link ImageDescriptor} instances used in the user interface.
 * このクラスはimagesフォルダ配下の画像ファイルを
 * ImageDescriptorインスタンスとしてロードし、ハッシュテーブルに保持する。
 * <p>
 * なお、シングルトンである。
 */
public final class ImageRepository {
    /** 本アプリケーションの環境データ */
    private AppEnvironment appContext = AppEnvironment.getInstance();
    
    /** シングルトンパターンの唯一のオブジェクト */
    private static ImageRepository instance = new ImageRepository();

    /** 各種Images */
    private Hashtable/*<String, ImageDescriptor>*/ descriptors;
    /** 種類別のImages */
    private Hashtable/*<String, Image>*/ extensionImages;

    /**
     * デフォルトコンストラクタ。
     */
    protected ImageRepository() {
        // Both tables must exist before loadDescriptors writes into descriptors; the appContext
        // field initializer has already run by now, so logging inside loadDescriptors works.
        descriptors = new Hashtable();
        extensionImages = new Hashtable();
        
        loadDescriptors();
    }

    /**
     * リソースファイルから図を読み込んでrepositoryにロードする。
     */
    private void loadDescriptors() {
        // Each entry maps a lookup key to a file: URL relative to the images folder; keys mostly
        // match the file names, except "chkout", which maps to co.png.
        ImageDescriptor image = null;
        try {
            // 各種リソースの設定値を設定
            image = ImageDescriptor.createFromURL(new URL("file:images/unconnected.gif"));
            descriptors.put("unconnected", image);
            
            image = ImageDescriptor.createFromURL(new URL("file:images/connected.gif"));
            descriptors.put("connected", image);

            image = ImageDescriptor.createFromURL(new URL("file:images/connected_ro.gif"));
            descriptors.put("connected_ro", image);

            image = ImageDescriptor.createFromURL(new URL("file:images/exit.png"));
            descriptors.put("exit", image);

            image = ImageDescriptor.createFromURL(new URL("file:images/co.png"));
            descriptors.put("chkout", image);

            image = ImageDescriptor.createFromURL(new URL("file:images/help.gif"));
            descriptors.put("help", image);
            
            image = ImageDescriptor.createFromURL(new URL("file:images/about.gif"));
            descriptors.put("about", image);

            image = ImageDescriptor.createFromURL(new URL("file:images/folder.png"));
            descriptors.put("folder", image);

            image = ImageDescriptor.createFromURL(new URL("file:images/file.gif"));
            descriptors.put("file", image);
            
            image = ImageDescriptor.createFromURL(new URL("file:images/rfolder.gif"));
            descriptors.put("rfolder", image);

            image = ImageDescriptor.createFromURL(new URL("file:images/rfile.gif"));
            descriptors.put("rfile", image);
            
            image = ImageDescriptor.createFromURL(new URL("file:images/property.gif"));
            descriptors.put("property", image);
            
            image = ImageDescriptor.createFromURL(new URL("file:images/register.png"));
            descriptors.put("register", image);

            image = ImageDescriptor.createFromURL(new URL("file:images/security.png"));
            descriptors.put("security", image);
            
            image = ImageDescriptor.createFromURL(new URL("file:images/delete.gif"));
            descriptors.put("delete", image);

            image = ImageDescriptor.createFromURL(new URL("file:images/disable.png"));
            descriptors.put("disable", image);

            image = ImageDescriptor.createFromURL(new URL("file:images/sync.png"));
            descriptors.put("sync", image);

            image = ImageDescriptor.createFromURL(new URL("file:images/syncserver.png"));
            descriptors.put("syncserver", image);

            image = ImageDescriptor.createFromURL(new URL("file:images/repository.gif"));
            descriptors.put("repository", image);
            
            image = ImageDescriptor.createFromURL(new URL("file:images/refresh.png"));
            descriptors.put("refresh", image);

            image = ImageDescriptor.createFromURL(new URL("file:images/localpc.png"));
            descriptors.put("localpc", image);

            image = ImageDescriptor.createFromURL(new URL("file:images/remotepc.png"));
            descriptors.put("remotepc", image);

            image = ImageDescriptor.createFromURL(new URL("file:images/export.png"));
            descriptors.put("export", image);
            
        } catch (MalformedURLException e) {
            // 画像情報の定義はプログラムで行っているため、
            // 本来、ここに到達するのは稀である。
            appContext.getLogger().fatal("アイコンファイルのローディングに失敗しました。", e);
            // A malformed URL aborts the whole load and exits the process, so no later entries are
            // registered.
            System.exit(-1);
        }
    }

    /**
     * 読み込んだイメージをすべて破棄する。
     */
    public void dispose() {
        // Disposes the images cached in extensionImages; images handed out by getImage belong to
        // their callers.
        for (Enumeration i = extensionImages.keys(); i.hasMoreElements();) {
            // Keys here are the extension strings stored by getImageForFile, and each value is an
            // Image the cache created itself.
            String e = (String)i.nextElement();
            Image image = (Image)extensionImages.get(e);
            image.dispose();
        }
        // Clearing after disposal makes getImageForFile rebuild an entry on the next request
        // instead of returning an image that has already been freed.
        extensionImages.clear();
    }

    /**
     * Get the image identified by ‘name‘.
     *
     * @return the image identified by ‘name‘.
     */
    public Image getImage(String name) {
        // Each call creates a new Image from the descriptor, so the caller owns it and must
        // dispose it; an unknown name never returns, because getDescriptor exits.
        return getDescriptor(name).createImage();
    }
    
    /**
     * Get the ImageDescriptor identified by ‘name‘.
     *
     * @return the ImageDescriptor identified by ‘name‘.
     */
    public ImageDescriptor getDescriptor(String name) {
        ImageDescriptor des = (ImageDescriptor)descriptors.get(name);
        // Callers never receive null: a missing key is logged as fatal and the process exits.
        if (des == null) {
            appContext.getLogger().fatal(name + " not found in image repository.");
            System.exit(-1);
        }

        return des;
    }
    
    /**
     * 拡張子に基づいたイメージを取得する。
     * @param fullPath フルパス
     * @return イメージ
     */
    public Image getImageForFile(String fullPath) {
        Image image = null;
        ImageData img = null;
        // getExtension gives the part after the last dot without the dot, for example "pdf" for
        // "report.pdf", and null only when fullPath is null.
        String extension = FilenameUtils.getExtension(fullPath);
        
        // 1-1.拡張子が取得できない場合
        if (extension == null) {
            return getInstance().getImage("file");
        }
        
        // 1-2.すでにキャッシュしたイメージがある場合
        Object o = extensionImages.get(extension);
        // Lookup is case-sensitive, so "PDF" and "pdf" are separate cache entries, each built
        // once.
        if (o != null) { return (Image)o; }

        // 2.プログラムを取得する
        Program prog = Program.findProgram(extension);
        // With no associated program the fallback is a fresh "file" Image that is not cached, so
        // that image stays the caller's to dispose, unlike cached ones.
        if (prog == null) {
            return getInstance().getImage("file");
        }
        
        // 3.イメージを取得する
        img = prog.getImageData();
        // A program may have no icon data, and that case also falls back to the uncached "file"
        // image.
        if (img == null) {
            return getInstance().getImage("file");
        }
        
        // 4.キャッシュする
        image = new Image(null, img);
        // Cached images belong to the repository and are freed only by dispose; callers receiving
        // one must not dispose it themselves.
        extensionImages.put(extension, image);
        
        return image;
    }
    
    /**
     * シングルトンであるため、インスタンを取得する。
     * @return ImageRepository のインスタンス
     */
    public static ImageRepository getInstance() {
        // The instance is created during class initialization, so the first getInstance call
        // triggers loading all descriptors.
        return instance;
    }    
}
