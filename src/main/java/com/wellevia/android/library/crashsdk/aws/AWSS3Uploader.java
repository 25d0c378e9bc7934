/*
 * Builds an Amazon S3 client from temporary session credentials and a region name, then wraps it
 * in a TransferUtility bound to the Android context. uploadFile hands each file to that utility
 * together with a caller-supplied listener. Both objects are created once in the constructor and
 * kept for the uploader's lifetime.
 */
package com.wellevia.android.library.crashsdk.aws;

import android.content.Context;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;

/**
 * An utility class to support upload files to AWS S3.
 */
public class AWSS3Uploader {

    private final AmazonS3Client s3Client;
    private final TransferUtility transferUtility;

    public AWSS3Uploader(final Context context,
                         String accessKeyId, String secretKey, String sessionToken, String regionName) {
        BasicSessionCredentials sessionCredentials =
                new BasicSessionCredentials(accessKeyId, secretKey, sessionToken);

        // Regions.fromName throws for a region name it does not recognise, so a bad regionName
        // makes the constructor fail.
        this.s3Client = new AmazonS3Client(sessionCredentials,
                Region.getRegion(Regions.fromName(regionName)));

        this.transferUtility = TransferUtility.builder()
                .context(context)
                .s3Client(s3Client)
                .build();
    }

    public void uploadFile(String bucket, String path, File file, TransferListener listener) {
        transferUtility.upload(bucket, path, file).setTransferListener(listener);
    }

}
