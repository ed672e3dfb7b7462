/*
 * Supplies hard-coded, single-element iterators of Android coroutine services: one exception
 * pre-handler and one main-dispatcher factory. Each call constructs a fresh instance, and any
 * throwable raised during construction is rethrown as ServiceConfigurationError, the same error
 * type ServiceLoader iteration uses.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import kotlinx.coroutines.android.AndroidDispatcherFactory;

// Fixed lists of coroutine service implementations, returned in place of a ServiceLoader lookup.
public final class CoroutineServiceLoader {

  public static Iterator<CoroutineExceptionHandler> exceptionHandlerIterator() {
    try {
      return Arrays.<CoroutineExceptionHandler>asList(
          new AndroidExceptionPreHandler()
      ).iterator();
    } catch (Throwable e) {
      // The original throwable stays attached as the cause, so callers can still inspect it even
      // when its message is null.
      throw new ServiceConfigurationError(e.getMessage(), e);
    }
  }

  public static Iterator<MainDispatcherFactory> mainDispatcherFactoryIterator() {
    try {
      return Arrays.<MainDispatcherFactory>asList(
          new AndroidDispatcherFactory()
      ).iterator();
    } catch (Throwable e) {
      throw new ServiceConfigurationError(e.getMessage(), e);
    }
  }

}
