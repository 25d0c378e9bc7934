/*
 * Turns main-thread blocks reported by the shared BlockTracer into crash records. register adds a
 * listener and starts tracing. Each reported block is either written as a new crash file plus .env
 * environment file or, when its stack matches the last one, only raises the stored block time.
 * blockKey, blockTime and envFilePath carry the last recorded block between callbacks, so a
 * repeated block patches the same .env file instead of creating another. unregister stops the
 * tracer, which also drops every listener.
 */
package com.wellevia.android.library.crashsdk.block;

import android.text.TextUtils;

import com.squareup.moshi.Moshi;
import com.wellevia.android.library.crashsdk.block.tracer.BlockListener;
import com.wellevia.android.library.crashsdk.block.tracer.BlockTracer;
import com.wellevia.android.library.crashsdk.block.tracer.Tracer;
import com.wellevia.android.library.crashsdk.net.NetCoreAPI;
import com.wellevia.android.library.crashsdk.net.json.EnvJson;
import com.wellevia.android.library.crashsdk.sys.BaseCrashHandler;
import com.wellevia.android.library.crashsdk.sys.CrashType;
import com.wellevia.android.library.crashsdk.utils.FileUtils;
import com.wellevia.android.library.crashsdk.utils.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class BlockCrashHandler
        extends BaseCrashHandler {
    /**
     * Stack trace string of the last recorded block; a report with an equal string is treated as
     * the same block.
     */
    private String blockKey;
    /**
     * Longest block duration in ms seen for the block in blockKey; it is copied into the
     * environment before recording.
     */
    private long blockTime;
    /**
     * .env path written by the last successful record, reused by rewriteEnvBlockTime.
     */
    private String envFilePath;
    private File crashFile;

    @Override
    public boolean register() {
        if (!super.register())
            return false;
        BlockTracer.getInstance()
                   .addListener(new BlockListener() {
                       @Override
                       public void onInterrupted(Tracer tracer,
                                                 InterruptedException e) {
                       }

                       @Override
                       public void onBlock(BlockInfo info) {
                           if (isIgnored())
                               return;
                           logger.info("======== CrashSDK: Block Error ========");

                           if (isDebugMode)
                               return;

                           // Same stack as before: a first report of 5200 ms followed by 10400 ms
                           // for that stack only raises blockTime to 10400 and patches the saved
                           // .env file; a shorter repeat changes nothing.
                           if (blockKey != null && blockKey.equals(info.getStackTrace())) {
                               logger.debug("======== CrashSDK: Block same crash ========");
                               if (blockTime < info.getBlockTime()) {
                                   logger.debug("======== CrashSDK: Block same crash,update blockTime ========");
                                   blockTime = info.getBlockTime();
                                   rewriteEnvBlockTime();
                               }
                           } else {
                               // New stack: remember it, write a full record, then trim old block
                               // files.
                               blockKey = info.getStackTrace();
                               blockTime = info.getBlockTime();
                               record(null, null, info.getError());
                               deleteOldBlocks();
                           }
                       }
                   })
                   .start();
        return true;
    }

    @Override
    public CrashType getCrashType() {
        return CrashType.BLOCKCRASH;
    }

    @Override
    public void unregister() {
        super.unregister();
        BlockTracer.getInstance()
                   .stop();
    }

    @Override
    public void record(String threadName,
                       Thread thread,
                       Throwable throwable) {
        environment.collect();
        //方法不会在死锁的线程上执行，将死锁时间设置
        environment.setBlockTime(blockTime);
        boolean result = true;
        //创建卡顿文件
        StringBuilder crashPathBuilder = new StringBuilder();
        FileOutputStream stream;
        PrintWriter printWriter;
        try {
            // Path is crash dir plus the environment's crash time plus the block suffix, so the
            // base name doubles as the time key sorted in deleteOldBlocks and the name of the .env
            // file.
            crashPathBuilder.append(getCrashDir())
                            .append(File.separator)
                            .append(environment.getCrashTime())
                            .append(getCrashType().getCrashSuffix());
            crashFile = new File(crashPathBuilder.toString());
            // A FileOutputStream opened without append truncates, so an existing file with the
            // same name is overwritten.
            if (!crashFile.exists()) {
                result = crashFile.createNewFile();
                logger.debug("/AnrCrashHandler.record.createAnrCrashFile result: " + result);
            }
            stream = new FileOutputStream(crashFile);
            printWriter = new PrintWriter(stream);
            // When called from the block listener, thread is null and throwable is the BlockInfo's
            // error, whose stack trace is the file's only content.
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            printWriter.close();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        logger.debug("crashFile record result: " + result);
        // The base record and the .env file are written only when the stack file was written and
        // the collected environment reports valid.
        if (result && environment.isValid()) {
            super.record(crashPathBuilder.toString(),
                    thread,
                    throwable);
            //记录环境
            StringBuilder envFilePathBuilder = new StringBuilder();
            envFilePathBuilder.append(getEnvDir())
                              .append(File.separator)
                              .append(FileUtils.getNameWithoutExtension(crashFile))
                              .append(".env");
            String envFilePath = envFilePathBuilder.toString();
            String envData = environment.toJson();
            // If the .env write fails, the crash file is deleted so no stack file is kept without
            // its environment, and envFilePath keeps its previous value.
            if (FileUtils.writeToPath(envFilePath, envData)) {
                logger.debug("/AnrCrashHandler.record.environment.result：succeed.");
                logger.debug("/AnrCrashHandler.record.environment.data：" + envData);
                this.envFilePath = envFilePath;
            } else {
                //删除anr错误文件
                FileUtils.deleteFile(crashFile);
                logger.debug("/AnrCrashHandler.record.environment.result：failure.");
            }
        }
        // Runs on every call, whether or not the files were written.
        String reslut = NetCoreAPI.INSTANCE.traceCrash(getCrashType().getCrashType());
        logger.debug("/ANR Trace result: " + reslut);
    }

    /**
     * 卡顿文件夹个数,
     * 超过时,删除时间最久远的文件
     */
    private void deleteOldBlocks() {
        //1.获取卡顿文件列表
        File blockRootFolder = new File(getCrashDir());
        if (!blockRootFolder.exists())
            return;
        List<File> listBlocks = FileUtils.listFiles(blockRootFolder);
        if (listBlocks == null || listBlocks.size() <= 3)
            return;
        //2.排序
        Collections.sort(listBlocks,
                new Comparator<File>() {
                    @Override
                    public int compare(File o1,
                                       File o2) {
                        String time1 = FileUtils.getNameWithoutExtension(o1);
                        String time2 = FileUtils.getNameWithoutExtension(o2);
                        // Sorts oldest first by parsing each base name as a long, so every file in
                        // the crash dir must have a numeric name or parseLong throws out of the
                        // sort.
                        if (Long.parseLong(time1) == Long.parseLong(time2))
                            return 0;
                        return Long.parseLong(time1) > Long.parseLong(time2) ? 1 : -1;
                    }
                });
        //3.删除最旧时间文件
        for (int i = 0; i < listBlocks.size() - 3; i++) {
            // Deletes all but the newest three: with 5 files, indices 0 and 1 go. Matching data
            // and info files are removed too, and the log line appears only if all three deletions
            // succeed.
            File deleteFile = listBlocks.get(i);
            boolean result = true;
            String dataFilePath = FileUtils.getDataFilePath(deleteFile);
            String infoFilePath = FileUtils.getInfoFilePath(deleteFile);
            boolean deleteBlock = FileUtils.deleteFile(deleteFile);
            result &= deleteBlock;
            result &= FileUtils.deletePath(dataFilePath);
            result &= FileUtils.deletePath(infoFilePath);
            if (result)
                logger.error("/limitBlockNum delete block：" + deleteFile.getName());

        }
    }

    private void rewriteEnvBlockTime() {
        // Does nothing until a record has stored an env path and that file is still readable and
        // writable.
        if (envFilePath == null)
            return;
        if (TextUtils.isEmpty(envFilePath))
            return;
        File envFile = new File(envFilePath);
        if (!envFile.exists() || !envFile.canRead() || !envFile.canWrite())
            return;

        String envText = FileUtils.readText(envFile);
        if (TextUtils.isEmpty(envText))
            return;

        Moshi moshi = new Moshi.Builder().build();
        try {
            // Parses the stored environment JSON and replaces only its block time; an IOException
            // while parsing leaves the file untouched.
            EnvJson envJson = moshi.adapter(EnvJson.class).fromJson(envText);
            envJson.setBlockTime(blockTime);
            //保存进卡顿文件
            String newEnvText = JsonUtils.toJson(envJson);
            if (TextUtils.isEmpty(newEnvText)) {
                return;
            }
            // The old file is removed first, then written fresh at the same path with the new
            // text.
            FileUtils.deleteFile(envFile);
            FileUtils.writeToFile(envFile, newEnvText);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
