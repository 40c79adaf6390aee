/*
 * Plain holder with public fields, filled and read by the download code; fileState holds the
 * numeric states named above.
 */
package com.ixnevel.corelib.entity;

/**
 * One file of a download batch: where it comes from, the file it is saved as (filePath, whose
 * last segment is fileName) and its state (4 done, 5 failed).
 */
public class FileDownloadEntity {
    public String fileUrl;
    public String filePath;
    public String fileName;
    public String fileTag;
    public int fileState;
}
