package com.dravelin.quickshot.render.nn;

import android.graphics.Bitmap;

import com.dravelin.common.nn.ModelImportException;

import org.opencv.core.Mat;

/**
 * Builds a neural network model.
 */
public interface NeuralNetworkModelBuilder {
    /** Builds a neural network model. This method is blocking. */
    NeuralNetworkModel build() throws ModelImportException;

    /**
     * The result of a neural network, comes as a matrix. The mask should be disposed by calling
     * dispose().
     */
    interface Mask {
        Mat getMat();
        void dispose();
    }


    /** A single use, blocking neural network model */
    interface NeuralNetworkModel extends AutoCloseable {
        /** Segments a given image, and returns a mask indicating a subset of the image */
        Mask segment(Bitmap bitmap);
    }

    /**
     * NeuralNetworkResultProvider calls create() once per computation on its background thread, so
     * each builder is created and used there.
     */
    interface NeuralNetworkModelBuilderFactory {
        NeuralNetworkModelBuilder create();
    }
}
