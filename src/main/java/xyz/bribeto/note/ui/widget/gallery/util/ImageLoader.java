/*
 * Loads bitmaps from file paths into ImageViews off the UI thread, keeping results in an LRU cache
 * sized by byte count. A cache hit is posted straight to a UI-thread handler. A miss queues a
 * Runnable and messages a background Looper thread, which hands one queued task per message to a
 * fixed pool. Each task decodes the image, caches it, posts the result and frees a pool permit.
 */
package xyz.bribeto.note.ui.widget.gallery.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 懒加载图片，使用线程池和异步任务
 */
public class ImageLoader {
  private LruCache cache;
  private Handler loopHandler;
  // UI线程Handler
  private Handler uiHandler;
  // 线程池对象
  private ExecutorService threadPool;
  // 任务队列
  private LinkedList taskQueue;
  // 轮询线程
  private Thread loopThread;
  /**
   * Holds one permit per pool thread. The loop thread takes a permit before each execute and the
   * task gives it back, so at most threadCount decodes run at once and further requests wait in
   * taskQueue.
   */
  private Semaphore poolSemaphore;
  /**
   * FIFO：先进先出
   * LIFO：后进先出
   */
  private static int queueOrder = 1;

  /**
   * 使用单例模式来创建
   */
  private ImageLoader(int threadCount, int order) {
    initLoader(threadCount, order);
  }

  /**
   * The task is added before the message is sent, so every message finds a task to take. The first
   * caller may block here until the loop thread has created loopHandler; an interrupt while
   * waiting is only printed.
   */
  private synchronized void submitTask(Runnable runnable) {
    taskQueue.add(runnable);
    try {
      if (loopHandler == null) {
        loopReadySemaphore.acquire();
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    loopHandler.sendEmptyMessage(0x400);
  }

  private void cacheBitmap(String path, Bitmap bitmap) {
    if (cache.get(path) == null) {
      if (bitmap != null) {
        cache.put(path, bitmap);
      }
    }
  }

  private Bitmap getCachedBitmap(String path) {
    return (Bitmap) cache.get(path);
  }

  private static ImageLoader instance;

  /**
   * 获取一个单例对象
   */
  public static ImageLoader getInstance() {
    if (instance == null) {
      synchronized (ImageLoader.class) {
        if (instance == null) {
          instance = new ImageLoader(5, queueOrder);

        }
      }
    }
    return instance;
  }

  /**
   * Order 0 takes the oldest request and any other value takes the newest. With all 5 threads busy
   * and requests A, B, C queued, C is decoded next. This is synchronized with submitTask because
   * both touch the shared LinkedList.
   */
  private synchronized Runnable takeTask() {
    return (Runnable) (queueOrder == 0 ? taskQueue.removeFirst() : taskQueue.removeLast());
  }

  /**
   * Starts with zero permits and is released once by the loop thread after loopHandler exists. As
   * a field initializer it is built before the constructor starts that thread.
   */
  private Semaphore loopReadySemaphore = new Semaphore(0);

  /**
   * 初始化异步线程
   */
  private void initLoader(int threadCount, int order) {
    // 操作消息队列
    loopThread = new Thread() {
      @Override
      public void run() {
        Looper.prepare();
        loopHandler = new Handler() {

          @Override
          public void handleMessage(Message msg) {
            try {
              poolSemaphore.acquire();
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            threadPool.execute(takeTask());
          }
        };
        loopReadySemaphore.release();
        Looper.loop();
      }
    };
    loopThread.start();
    int maxMemory = (int) Runtime.getRuntime().maxMemory();
    // One eighth of the heap limit, in bytes to match sizeOf; a 256 MB limit gives a 32 MB cache.
    int cacheSize = maxMemory / 8;
    cache = new LruCache<String, Bitmap>(cacheSize) {
      @Override
      protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
      }
    };
    threadPool = Executors.newFixedThreadPool(threadCount);
    taskQueue = new LinkedList();
    // 任务队列模型，0为FIFO;其他为LIFO
    queueOrder = order;
    // 设置能同时执行的加载任务数量
    poolSemaphore = new Semaphore(threadCount);
  }

  /**
   * 发送已经加载完毕的图片到主线程展示
   */
  private void sendImageMessage(String path, ImageView imageView, Bitmap bitmap) {
    Message msg = Message.obtain();
    ImgHolder holder = new ImgHolder();
    holder.bitmap = bitmap;
    holder.view = imageView;
    holder.key = path;
    msg.obj = holder;
    uiHandler.sendMessage(msg);
  }

  private class ImgHolder {
    Bitmap bitmap;
    ImageView view;
    String key;
  }

  public void displayImage(ImageView imageView, final String path) {
    displayImageWithPlaceholder(imageView, path, 0);
  }

  public void displayImageWithPlaceholder(final ImageView imageView, String path, int placeholder) {
    if (path == null) {
      return;
    }

    // set tag
    imageView.setTag(path);
    // set default placeholder
    if (placeholder != 0) {
      imageView.setImageResource(placeholder);
    }
    // init main thread handler
    if (uiHandler == null) {
      uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          ImgHolder holder = (ImgHolder) msg.obj;
          ImageView imgView = holder.view;
          // The view's tag holds the last path requested for it. A result for an older path is
          // dropped when the view has since been given another path.
          if (imgView.getTag().toString().equals(holder.key)) {
            imgView.setImageBitmap(holder.bitmap);
          }
        }
      };
    }
    final Bitmap cachedBitmap = getCachedBitmap(path);
    if (cachedBitmap != null) {
      sendImageMessage(path, imageView, cachedBitmap);
    } else {
      submitTask(new Runnable() {
        @Override
        public void run() {
          int[] size = new int[2];
          ImageUtils.measureView(imageView, size);
          Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, size);
          cacheBitmap(path, bitmap);
          sendImageMessage(path, imageView, bitmap);
          // Returns the permit the loop thread took for this task, letting it hand out the next
          // queued task.
          poolSemaphore.release();
        }
      });
    }
  }

}
