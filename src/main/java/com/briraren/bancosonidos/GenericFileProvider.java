package com.briraren.bancosonidos;

import android.support.v4.content.FileProvider;

/**
 * File provider
 */
public class GenericFileProvider extends FileProvider {
}
