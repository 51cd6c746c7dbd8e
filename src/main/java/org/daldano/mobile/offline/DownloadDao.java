/*
 * Empty interface that DownloadDao_Impl implements; it declares no operations of its own.
 */
package org.daldano.mobile.offline;

public interface DownloadDao {
}
