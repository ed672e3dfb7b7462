/*
 * Runs a CameraX capture screen. Once the preview view is attached, it binds preview, still
 * capture and a frame analyzer to this activity's lifecycle with the chosen front or back camera,
 * and it binds them again whenever the camera is switched. A device-orientation listener and a
 * display listener keep the capture's target rotation up to date. The flash toggle writes through
 * an observable property that also updates its icon. A shutter tap saves a timestamped PNG under
 * the app directory on the single camera thread; the main thread then shows it, may mirror or
 * rotate it in place depending on device and camera, and passes its path to SSDFAIA before
 * closing.
 */
package com.com.seldavex.wiasud.ufhsxc

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.com.seldavex.wiasud.shdjz.BaseActivity
import com.xd.calculator.smallwit.R

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.properties.Delegates

import common.core.util.BitmapUtil
import app.util.helper.ClickBinder
import app.util.storage.PrefsStore
import common.core.util.FileUtil
import common.core.util.ImageSelectObservable
import common.permission.util.photoPermissions
import common.permission.util.runWithCameraPermission
import common.permission.util.runWithPermissions

class SSDFAIC : BaseActivity() {

    /**
     * Set when the provider future resolves inside startCamera, and null until then.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    /**
     * Rebuilt on every startCamera call. The orientation listener, the display listener and the
     * flash toggle update whichever instance is current, and takePhoto throws if it is still null.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Starts on the front camera. switchCamera flips it, and both takePhoto and mirrorAndSaveImage
     * branch on its value.
     */
    private var cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
    /**
     * A single thread shared by the frame analyzer and the capture callbacks. It is created in
     * initData and shut down in onDestroy.
     */
    private lateinit var cameraExecutor: ExecutorService

    /**
     * Stays -1 until the posted block in initData reads the preview's display, so display changes
     * arriving before then are ignored.
     */
    private var displayId: Int = -1

    /**
     * Taken from the capture result, or from the output file when no saved URI is returned.
     */
    private var imageUri: Uri? = null

    //多选图片集合
    private val imagePaths = java.util.ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_camera
    }

    override fun initView() {
    }

    private val displayManager by lazy {
        getSystemService(DISPLAY_SERVICE) as DisplayManager
    }

    // 根据设备方向更新拍照的旋转角度
    private val orientationListener by lazy {
        // Maps device tilt to a surface rotation in the opposite sense. For example, a tilt of 90
        // falls in 45..134 and gives ROTATION_270, while readings from 315 up through 44 fall to
        // ROTATION_0.
        object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                // This reading comes when the device lies flat and no tilt can be measured, so the
                // current rotation is kept.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return
                }

                val rotation = when (orientation) {
                    in 45..134 -> {
                        Surface.ROTATION_270
                    }
                    in 135..224 -> {
                        Surface.ROTATION_180
                    }
                    in 225..314 -> {
                        Surface.ROTATION_90
                    }
                    else -> {
                        Surface.ROTATION_0
                    }
                }

                // Only capture follows the tilt; the preview keeps the rotation it was built with
                // until the next startCamera call.
                imageCapture?.targetRotation = rotation
            }
        }
    }

    // 照片保存目录
    private val outputDirectory by lazy {
        // A folder under FileUtil's root dir, named after the app name string. takePhoto creates
        // it on demand.
        FileUtil.getRootDir().path + "/" + resources.getString(com.umeng.umzid.R.string.app_name)
    }

    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}

        override fun onDisplayRemoved(displayId: Int) {}

        // Only changes on the display that the preview sits on update the capture rotation. The
        // listener returns early if the view cannot be found.
        override fun onDisplayChanged(displayId: Int) {
            val view = findViewById<PreviewView>(R.id.previewView) ?: return
            if (displayId == this@SSDFAIC.displayId) {
                Log.d("ComicCameraActivity", "Rotation changed: ${view.display.rotation}")
                imageCapture?.targetRotation = view.display.rotation
            }
        }
    }

    override fun initData(extras: Bundle?) {
        PrefsStore.put("isFirst", true)
        PrefsStore.put("isFirst3", true)
        intent.getBooleanExtra("isTake", false)
        // Counts visits up to a cap of 10: a stored 9 becomes 10, and a stored 10 stays 10.
        var count = PrefsStore.getInt("comera_dialog_count", 0)

        if (count < 10) {
            count += 1
            PrefsStore.put("comera_dialog_count", count)
        }

        // Must exist before startCamera runs, since the analyzer and the capture callbacks are
        // posted to it.
        cameraExecutor = Executors.newSingleThreadExecutor()
        // With a null handler, callbacks arrive on the calling thread's looper, which here is the
        // main thread.
        displayManager.registerDisplayListener(displayListener, null)

        // 默认闪光灯状态
        flashMode = ImageCapture.FLASH_MODE_OFF

        // Posting waits until the view is attached, so its display is non-null when the id is read
        // and the camera starts.
        findViewById<PreviewView>(R.id.previewView).post {
            displayId = findViewById<PreviewView>(R.id.previewView).display.displayId
            startCamera()
        }

        //切换闪光灯模式
        findViewById<ImageView>(R.id.iv_light).setOnClickListener {
            runWithCameraPermission(this) {
                // Toggles only between off and on. The delegate setter swaps the icon, and the
                // live capture takes the new mode at once.
                flashMode = if (flashMode == ImageCapture.FLASH_MODE_OFF) {
                    ImageCapture.FLASH_MODE_ON
                } else {
                    ImageCapture.FLASH_MODE_OFF
                }
                imageCapture?.flashMode = flashMode
            }
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }

        //切换相机
        val switchCamera = findViewById<ImageView>(R.id.tv_switch_camera)
        ClickBinder.bind(switchCamera, object : ClickBinder.OnClickListener {
            override fun onClick() {
                runWithCameraPermission(this@SSDFAIC) {
                    switchCamera()
                }
            }
        })

        //拍照
        val takePictureImage = findViewById<ImageView>(R.id.iv_take_picture)
        ClickBinder.bind(takePictureImage, object : ClickBinder.OnClickListener {
            @SuppressLint("CheckResult")
            override fun onClick() {
                runWithPermissions(this@SSDFAIC, photoPermissions(), 0) {
                    takePhoto()
                }
            }
        })

    }

    /**
     * Flips the selector and restarts the camera. startCamera unbinds every use case first, so the
     * new camera replaces the old one instead of joining it.
     */
    fun switchCamera() {
        cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
            CameraSelector.DEFAULT_BACK_CAMERA
        } else {
            CameraSelector.DEFAULT_FRONT_CAMERA
        }
        startCamera()
    }

    //判断是否为4:3或16:9比例
    private fun calculateAspectRatio(width: Int, height: Int): Int {
        // The long side is divided by the short side, so orientation does not matter. For
        // 1080x2340 the ratio is about 2.17, which is 0.39 from 16:9 and 0.83 from 4:3, giving
        // 16:9. For 1200x1600 the ratio is 1.33, giving 4:3. A tie goes to 4:3.
        val previewRatio = Math.max(width, height).toDouble() / Math.min(width, height)
        return if (Math.abs(previewRatio - 4.0 / 3.0) <= Math.abs(previewRatio - 16.0 / 9.0)) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }

    /**
     * Stops the camera thread and removes the display listener and the orientation listener. The
     * lifecycle binding releases the camera itself.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 关闭相机线程
        cameraExecutor.shutdown()
        // 关闭方向角度检测
        displayManager.unregisterDisplayListener(displayListener)
        // Free up resources
        orientationListener.disable()
    }

    /**
     * The listener is enabled here but disabled only in onDestroy, so it keeps tracking rotation
     * while the activity is stopped.
     */
    override fun onStart() {
        super.onStart()
        // 开启方向角度检测
        orientationListener.enable()
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // The listener runs on the main executor, so it may touch views. Every call builds a fresh
        // set of use cases from the current selector and flash mode.
        cameraProviderFuture.addListener({
            // 绑定到provider
            try {
                // Either failure shows a toast and abandons this start, leaving any previous
                // binding as it was.
                cameraProvider = cameraProviderFuture.get()
            } catch (e: InterruptedException) {
                Toast.makeText(this, "Error starting camera", Toast.LENGTH_SHORT).show()
                return@addListener
            } catch (e: ExecutionException) {
                Toast.makeText(this, "Error starting camera", Toast.LENGTH_SHORT).show()
                return@addListener
            }

            val metrics =
                DisplayMetrics().also {
                    findViewById<PreviewView>(R.id.previewView).display.getRealMetrics(it)
                }

            calculateAspectRatio(metrics.widthPixels, metrics.heightPixels)
            // The initial rotation for all three use cases is taken from the current display.
            val rotation = findViewById<PreviewView>(R.id.previewView).display.rotation
            // A non-null local shadows the field. The throw only happens if the future yielded
            // null.
            val cameraProvider =
                cameraProvider ?: throw IllegalStateException("Camera initialization failed.")

            // 显示预览
            preview = Preview.Builder().apply {
                // Set initial target rotation.
                setTargetRotation(rotation)
                // Every use case asks for 1080x1920, and CameraX picks the closest size the camera
                // supports.
                setTargetResolution(Size(1080, 1920))
            }.build()

            // 拍照
            imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setFlashMode(flashMode)
                .setTargetRotation(rotation)
                .setTargetResolution(
                    Size(
                        1080, 1920
                    )
                )
                .build()

            //图片分析
            val imageAnalysis = ImageAnalysis.Builder()
                .setTargetResolution(Size(1080, 1920))
                .setTargetRotation(rotation)
                .build()
            // Each frame is closed right away. Without close, the analyzer would stop receiving
            // new frames.
            imageAnalysis.setAnalyzer(cameraExecutor, ImageAnalysis.Analyzer { image ->
                image.imageInfo.rotationDegrees
                image.close()
            })

            // 先解绑所有的use cases再重新绑定
            cameraProvider.unbindAll()

            try {
                // Binding to this activity ties the camera to its lifecycle. A failure is only
                // logged, and the preview then has no surface.
                cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    preview,
                    imageCapture,
                    imageAnalysis
                )

                // The surface provider is attached after binding succeeds.
                preview?.setSurfaceProvider(findViewById<PreviewView>(R.id.previewView).surfaceProvider)
            } catch (exc: Exception) {
                Log.e("ComicCameraActivity", "Failed to bind use cases", exc)
            }

        }, ContextCompat.getMainExecutor(this))

    }

    private fun takePhoto() {

        // Throws if the shutter is pressed before startCamera has built a capture.
        val imageCapture = imageCapture ?: throw IllegalStateException("Camera initialization failed.")

        // 按前后摄像头设置镜像
        val metadata = ImageCapture.Metadata().apply {
            // The mirror preference is inverted, and its default depends on the camera. With
            // nothing stored, a back camera shot is not reversed (default true) and a front camera
            // shot is reversed (default false).
            isReversedHorizontal = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                !PrefsStore.getBoolean("camera_mirror", true)
            } else {
                !PrefsStore.getBoolean("camera_mirror", false)
            }
        }

        // Creates the folder on the first capture.
        if (!File(outputDirectory).exists()) {
            File(outputDirectory).mkdirs()
        }

        // 创建带有时间戳的输出文件来保存照片
        val photoFile = File(
            outputDirectory,
            "${System.currentTimeMillis()}.png"
        )

        // 创建输出选项
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).apply {
            // The metadata carries the horizontal reversal into the saved file.
            setMetadata(metadata)
        }.build()

        // 拍照
        imageCapture.takePicture(outputOptions,
            cameraExecutor, object : ImageCapture.OnImageSavedCallback {
                // Failures are only logged, and the screen stays in preview mode.
                override fun onError(exc: ImageCaptureException) {
                    Log.e("ComicCameraActivity", "Photo capture failed: ${exc.message}")
                    exc.printStackTrace()
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {

                    imageUri = if ((output.savedUri) == null) {
                        Uri.fromFile(photoFile)
                    } else {
                        output.savedUri
                    }

                    // The save callback runs on cameraExecutor, so view changes and the follow-up
                    // processing move to the main thread.
                    runOnUiThread {
                        // Swaps the live preview and controls for the captured image view.
                        findViewById<PreviewView>(R.id.previewView).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_take_picture).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_take_image_show).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_setting_take_camera).visibility = View.GONE

                        Glide.with(this@SSDFAIC).load(imageUri).into(findViewById<ImageView>(R.id.iv_take_image_show))
                        mirrorAndSaveImage(imageUri)
                    }

                }
            }
        )

    }

    private fun mirrorAndSaveImage(uri: Uri?) {

        // Resolves the URI back to a file path. The same path is rewritten, recorded and broadcast
        // below.
        val path = FileUtil.getPathFromUri(this, uri)
        // On two manufacturers at Android Q or later, the file is left exactly as saved.
        if (
            !(Build.MANUFACTURER.uppercase() == "OPPO" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            && !(Build.MANUFACTURER.uppercase() == "VIVO" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        ) {
            // On a third manufacturer from Android P, only back camera shots are processed:
            // rotated by the degree BitmapUtil reports for the file, then flipped. Front camera
            // shots there are left untouched, because the else-if below belongs to this check.
            if (Build.MANUFACTURER.uppercase() == "XIAOMI" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                val bitmap1 = BitmapFactory.decodeFile(path)

                //对图片翻转操作
                if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                    val degree = BitmapUtil.getRotateDegree(path)

                    val mirroredBitmap = if (degree != 0) {
                        BitmapUtil.rotate(bitmap1, degree)
                    } else {
                        bitmap1
                    }

                    //创建一个操作Bitmap的Matrix对象
                    val matrix = Matrix()

                    //设置图片镜像，相当于在水平方向上为-1
                    matrix.postScale(-1f, 1f)
                    // postScale(-1, 1) flips around the vertical axis, and createBitmap applies it
                    // to the whole image with filtering.
                    val mirroredBitmap1 = Bitmap.createBitmap(
                        mirroredBitmap,
                        0, 0, mirroredBitmap.width, mirroredBitmap.height, matrix, true
                    )

                    if (!File(path).exists()) {
                        File(path).mkdirs()
                    }
                    val file = File(path)
                    try {
                        val outputStream = FileOutputStream(file)
                        // Overwrites the saved file in place. The quality value has no effect for
                        // PNG, which is lossless.
                        if (mirroredBitmap1.compress(Bitmap.CompressFormat.PNG, 90, outputStream)) {
                            outputStream.flush()
                            outputStream.close()
                        }
                    } catch (e: Exception) {
                    }

                }
            } else if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {

                // On the remaining devices, front camera shots are mirrored without rotation, and
                // back camera shots are left as saved.
                val mirroredBitmap = BitmapFactory.decodeFile(path)
                //创建一个操作Bitmap的Matrix对象
                val matrix = Matrix()

                //设置图片镜像，相当于在水平方向上为-1
                matrix.postScale(-1f, 1f)
                val mirroredBitmap1 = Bitmap.createBitmap(
                    mirroredBitmap,
                    0, 0, mirroredBitmap.width, mirroredBitmap.height, matrix, true
                )

                if (!File(path).exists()) {
                    File(path).mkdirs()
                }
                val file = File(path)
                try {
                    val outputStream = FileOutputStream(file)
                    if (mirroredBitmap1.compress(Bitmap.CompressFormat.PNG, 90, outputStream)) {
                        outputStream.flush()
                        outputStream.close()
                    }
                } catch (e: Exception) {
                }

            }
        }

        // The path is recorded even when no transform ran, so each finished capture adds one entry
        // before the list is sent.
        imagePaths.add(path)

        // Asks the media scanner to index the file so that galleries can list it.
        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)))

        val intent = Intent()
        intent.setClass(this, SSDFAIA::class.java)
        // The extra is named for URIs, but it carries the file paths collected above.
        intent.putStringArrayListExtra("imageUriList", imagePaths)
        startActivity(intent)

        // Registers a new ImageSavedListener on the ImageSelectObservable singleton before this
        // screen closes.
        ImageSelectObservable.getInstance().setListeners(ImageSavedListener())

        // Closing the screen triggers onDestroy, which stops the executor and the listeners.
        finish()
    }

    /**
     * Every assignment, including the one in initData, runs the callback and sets the flash icon.
     * The initial delegate value alone does not run it.
     */
    private var flashMode: Int by Delegates.observable(ImageCapture.FLASH_MODE_OFF) { _, _, new ->
        findViewById<ImageView>(R.id.iv_light).setImageResource(
            if (new == ImageCapture.FLASH_MODE_ON) {
                R.mipmap.ic_flash_on
            } else {
                R.mipmap.ic_flash_off
            }
        )
    }

}
