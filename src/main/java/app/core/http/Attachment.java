/*
 * A named group of files for a multipart upload; HttpSender writes every file under this one
 * form-field name.
 */
package app.core.http;

import java.io.File;
import java.util.ArrayList;

public class Attachment {
    public ArrayList<File> files = new ArrayList<File>();
    public String name;

    public Attachment(String name) {
        this.name = name;
    }

    public ArrayList<File> getFiles() {
        return files;
    }

    public void addFile(File file) {
        files.add(file);
    }

    public String getName() {
        return name;
    }
}
