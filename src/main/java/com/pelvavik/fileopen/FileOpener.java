/*
 * Remote-capable callback that takes a list of path strings.
 */
package com.pelvavik.fileopen;

import java.rmi.Remote;
import java.util.List;

public interface FileOpener extends Remote {

  void call(List<String> path) throws RuntimeException;
}
