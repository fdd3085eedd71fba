package mobi.alriro.textsticker.newText.bean;

import java.io.File;

/**
 * Wraps a font file. builtIn stays false unless the two-argument constructor sets it.
 */
public class FontFileItem {
    private boolean builtIn = false;
    private File file;

    public FontFileItem(File file){
        this.file = file;
    }

    public FontFileItem(File file, boolean builtIn){
        this.file = file;
        this.builtIn = builtIn;
    }

    public File getFile(){
        return file;
    }

    public String getFileName(){
        return file.getName();
    }

    public boolean isBuiltIn(){
        return builtIn;
    }
}
