/*
 * Pairs a File with a flag that is false unless the two-argument constructor sets it; both are
 * fixed, and getFileName gives the file's last path segment.
 */
package com.example.module_setting.file;

import java.io.File;

public class SettingFile {

    private File file;
    private boolean flag = false;

    public SettingFile(File file) {
        this.file = file;

    }

    public SettingFile(File file,boolean flag) {
        this.file = file;
        this.flag = flag;
    }

    public File getFile() {
        return file;
    }

    public String getFileName(){
        return file.getName();
    }

    public boolean isFlag() {
        return flag;
    }

}
