package com.quabetor.ycgj.affairs.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 获取视频等文件的大小
 */
public class VideoSizeUtil {

    private static VideoSizeUtil instance;

    public static VideoSizeUtil getInstance() {
        if (instance == null) {
            instance = new VideoSizeUtil();
        }
        return instance;
    }

    /**
     * 文件大小，单位字节；文件不存在时抛出异常
     */
    public long getFileSizes(File file) throws IOException {
        try (FileInputStream fis = new FileInputStream(file)) {
            return fis.getChannel().size();
        }
    }
}
