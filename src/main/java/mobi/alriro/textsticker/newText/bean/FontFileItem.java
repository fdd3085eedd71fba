package mobi.alriro.textsticker.newText.bean;

import java.io.File;

/**
 * Wraps a font file. parentEntry stays false unless the two-argument constructor sets it.
 */
public class FontFileItem {
    private boolean parentEntry = false;
    private File file;

    public FontFileItem(File file){
        this.file = file;
    }

    public FontFileItem(File file, boolean parentEntry){
        this.file = file;
        this.parentEntry = parentEntry;
    }

    public File getFile(){
        return file;
    }

    public String getFileName(){
        return file.getName();
    }

    public boolean isParentEntry(){
        return parentEntry;
    }
}
