/*
 * Runs an animated particle live wallpaper on AndEngine: a GL wallpaper engine passes lifecycle,
 * tap, drop and touch events to the service, which builds textures, shape sets, background dots
 * and paired sprite and animated particle systems during the engine's resource, scene and populate
 * callbacks. Settings come from shared preferences; each change re-reads colors, shape set,
 * background image and flow direction and rebuilds the emitter points. The background and layers
 * are re-initialised only when the theme or flow changed. Touches push particles through the
 * particle system manager at once, while TouchHoldHandler runs on every engine update to fade
 * particles under a held finger or steer them in an orbit around the last touch. Rotation scales
 * the scene and swaps the stored camera size instead of rebuilding anything, and the scene
 * callbacks must run in their fixed order because later steps read the grids, textures and dots
 * that earlier ones create.
 */
package com.dalrobex.luma;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.dalrobex.luma.particle.AnimatedSpriteParticleSystem;
import com.dalrobex.luma.particle.LumaParticle;
import com.dalrobex.luma.particle.LumaParticleSystem;
import com.dalrobex.luma.particle.LumaSpriteParticleSystem;
import com.dalrobex.luma.particle.ParticleModifierHandler;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.Engine.EngineLock;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.opengl.GLWallpaperService;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.view.ConfigChooser;
import org.andengine.opengl.view.EngineRenderer;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.ui.IGameInterface;

/**
 * Wallpaper service that is also its own renderer listener, preference listener and offsets
 * listener; onCreateEngine passes this object in both listener roles. Most fields below are shared
 * between engine callbacks, the touch methods and the TouchHoldHandler update loop, so a value
 * written in one place is read in another.
 */
public class Luma extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener, IOffsetsChanged {
	/**
	 * GL wallpaper engine that connects the outer service's AndEngine engine to a renderer and
	 * passes wallpaper commands, touches, lifecycle changes and scroll offsets back to the
	 * service.
	 */
	protected class OffsetsBaseWallpaperGLEngine extends GLWallpaperService.GLEngine {
		/**
		 * Receives scroll offsets after the superclass has handled them; when null, only the
		 * superclass sees them.
		 */
		private IOffsetsChanged mOffsetsChangedListener = null;

		private ConfigChooser mConfigChooser;
		private EngineRenderer mEngineRenderer;

		/**
		 * The same ConfigChooser instance is given both to the EGL setup and to the
		 * EngineRenderer, so both work from one chooser.
		 */
		public OffsetsBaseWallpaperGLEngine(IRendererListener pRendererListener, IOffsetsChanged pOffsetsChangedListener) {
			super();

			if (this.mConfigChooser == null) {
				// The multisampling flag is read from the outer service's engine options, so those
				// options must already exist when onCreateEngine builds this engine.
				this.mConfigChooser = new ConfigChooser(Luma.this.mEngine.getEngineOptions().getRenderOptions().isMultiSampling());
			}
			this.setEGLConfigChooser(this.mConfigChooser);

			this.mEngineRenderer = new EngineRenderer(Luma.this.mEngine, this.mConfigChooser, pRendererListener);

			this.setRenderer(this.mEngineRenderer);

			// Continuous rendering draws frames without waiting for a request, which the constant
			// particle motion depends on.
			this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

			this.mOffsetsChangedListener = pOffsetsChangedListener;

			// Touches stay off until onPopulateScene calls setTouchEvents(true), once the scene
			// and handlers exist.
			this.setTouchEventsEnabled(false);
		}

		/**
		 * Wallpaper taps and drops arrive as commands rather than touch events; each is sent to
		 * the service's onTap or onDrop with the command coordinates, and the superclass result is
		 * still returned so normal command handling is kept.
		 */
		@Override
		public Bundle onCommand(String pAction, int pX, int pY, int pZ, Bundle pExtras, boolean pResultRequested) {
			if (pAction.equals(WallpaperManager.COMMAND_TAP)) {
				Luma.this.onTap(pX,pY);
	        } else if (pAction.equals(WallpaperManager.COMMAND_DROP)) {
	        	Luma.this.onDrop(pX, pY);
	        }
			return super.onCommand(pAction, pX, pY, pZ, pExtras, pResultRequested);
		}

		/**
		 * Raw touch events go straight to the service's onTouch; none arrive before touch events
		 * are enabled.
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {
			Luma.this.onTouch(event);
		}

		/**
		 * Resources are reloaded and the engine started before the GL surface resumes, and the
		 * service's own onResume runs last. The pause tap mode in onTap also calls this method
		 * directly, so it runs outside system visibility changes too.
		 */
		@Override
		public void onResume() {
			Luma.this.getEngine().onReloadResources();
			Luma.this.getEngine().start();
			super.onResume();
			Luma.this.onResume();
		}

		/**
		 * Reverse order of onResume: the GL surface pauses first, then the engine stops, then the
		 * service is told. onTap reads getEngine().isRunning() to choose between this and
		 * onResume.
		 */
		@Override
		public void onPause() {
			super.onPause();
			Luma.this.getEngine().stop();
			Luma.this.onPause();
		}

		/**
		 * Drops the renderer reference after the superclass has torn the engine down.
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			this.mEngineRenderer = null;
		}

		/**
		 * Lets the service turn touch delivery on from onPopulateScene.
		 */
		public void setTouchEvents(boolean enabled) {
			this.setTouchEventsEnabled(enabled);
		}

		/**
		 * Offsets are passed on only when a listener was given; here the listener is the Luma
		 * service, whose offsetsChanged takes no action.
		 */
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			if (mOffsetsChangedListener != null) {
				this.mOffsetsChangedListener.offsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			}
		}
	}


	/**
	 * Particle Emitter Settings
	 *
	 */
	private static final float RATE_SP_S_MAX = 0.2f;
	/**
	 * Emission rates per layer; createParticleSystems passes each value in both rate arguments of
	 * the particle system constructors, so all systems of a layer share one rate.
	 */
	private static final float RATE_SP_L_MAX = 0.1f;
	private static final float RATE_MG_MAX = 0.2f;
	private static final float RATE_FG_MAX = 0.2f;

	/**
	 * Emitter counts per layer. Each count creates one sprite system and one animated system,
	 * giving 16 SP_S, 6 SP_L, 20 MG and 10 FG systems, 52 in all.
	 */
	private static final int BASE_SPECIAL_S_EMITTERS = 8;
	private static final int BASE_SPECIAL_L_EMITTERS = 3;
	private static final int BASE_MG_EMITTERS = 10;
	private static final int BASE_FG_EMITTERS = 5;

	/**
	 * Caps passed to each system's constructor; with two systems per emitter the layer ceilings
	 * are 8*2*20 = 320, 3*2*2 = 12, 10*2*25 = 500 and 5*2*12 = 120 particles.
	 */
	private static final int SP_S_PARTICLES_MAX = 20;
	private static final int SP_L_PARTICLES_MAX = 2;
	private static final int MG_PARTICLES_MAX = 25;
	private static final int FG_PARTICLES_MAX = 12;

	/**
	 * Name of the private preferences file that onPopulateScene opens and listens to; writes to
	 * any other file name never reach onSharedPreferenceChanged.
	 */
	public static final String SHARED_PREFS_NAME = "lumawallpapersettings";

	/**
	 * Radius in pixels for the tap and touch reactions and for phase fading; the orbit also places
	 * its target points exactly this far from the touch.
	 */
	private static final int TOUCH_RADIUS = 200;

	/**
	 * Vibration length in milliseconds for a tap when the vibrate setting is on.
	 */
	private static final int VIBRATE_MS = 50;
	/**
	 * App-wide global variables
	 */
	private int mCameraWidth = 480;
	/**
	 * Current drawing size. The 480x800 start values last only until setCamera puts in the display
	 * size, and onConfigurationChanged swaps the pair on rotation. Emitter points, grid points,
	 * asset choice and background offset all read these.
	 */
	private int mCameraHeight = 800;

	/**
	 * Display size captured once in setCamera; rotation math always divides these rather than the
	 * current size, so repeated rotations do not compound.
	 */
	private int initialCameraWidth = 480;
	private int initialCameraHeight = 800;
	/**
	 * Rotation flags written by onConfigurationChanged and exposed through public accessors;
	 * flippedLandscape is written only for a wallpaper that started in portrait, flippedPortrait
	 * only for one that started in landscape.
	 */
	private boolean flippedFromInitial = false;
	private boolean flippedLandscape = false;
	private boolean flippedPortrait = false;
	/**
	 * Starting orientation group; findInitialOrientation replaces it with a FIXED value unless the
	 * screen is square, in which case PORTRAIT_SENSOR stays and rotation is handled as for
	 * portrait.
	 */
	private ScreenOrientation initialOrientation = ScreenOrientation.PORTRAIT_SENSOR;
	
	/**
	 * Engine returned by onCreateEngine; kept so the service can enable touches and so the pause
	 * tap mode can call its onPause and onResume.
	 */
	private OffsetsBaseWallpaperGLEngine glEngine;
    
    /**
     * Active settings; onCreateResources replaces this start value and onSharedPreferenceChanged
     * changes it in place.
     */
    private Theme currentTheme = new Theme(9, ThemeUtils.DISC_SHAPE);
    
    /**
     * Orbit switch read by TouchHoldHandler; a tap toggles it, while a drop or a touch move only
     * sets it.
     */
    private boolean enableOrbit = false;
    
    /**
     * Last touch action and position, written by onTouch, onTap and onDrop and read by
     * TouchHoldHandler on each update. ACTION_UP as the start value keeps phase fading off until a
     * touch arrives.
     */
    private int currentActionFlag = MotionEvent.ACTION_UP;
    private int currentTouchX;
	private int currentTouchY;
    
    /**
	 * Resource Management/Loading
	 *
	 */
	private Camera mCamera;
	/**
	 * Three texture atlases: the background image at 0,0; four static particle images in 128-pixel
	 * slots side by side; and animated strips stacked at y 0, 128 and 256. Each is cleared and
	 * refilled when settings change.
	 */
	private BitmapTextureAtlas mBackgroundTexture;
	private BitmapTextureAtlas mSpriteTexture;
	private BitmapTextureAtlas mAnimatedTexture;
	private SharedPreferences mPrefs;

	/**
	 * Created in onCreateScene and needed by onSharedPreferenceChanged, which sets its mode from
	 * the color_scheme setting; preferences therefore cannot be applied earlier.
	 */
	private ColorSchemeGenerator colorGen;

	/**
	 * Set in setCamera; multiplies the background dot scale and is handed to
	 * ParticleSystemManager.
	 */
	private float screenDensityFactor = 1.0f;

	/**
	 * Particle Systems
	 *
	 */
	private ParticleSystemManager psManager;

	/**
	 * Regions for the static particle images and the blurred background dot, filled by
	 * setShapeTextures; the three tiled fields below hold eight-frame animated strips.
	 */
	private ITextureRegion mParticleBg;
	private ITextureRegion mParticle1;
	private ITextureRegion mParticle2;
	private ITextureRegion mParticle3;

	private ITiledTextureRegion mAParticle1;
	private ITiledTextureRegion mAParticle2;
	private ITiledTextureRegion mAParticle3;

	/**
	 * Background image region, refilled whenever a theme names a background path.
	 */
	private ITextureRegion mBackground;

	/**
	 * Scene Management
	 *
	 */
	private Scene mScene;

	/**
	 * Sprite wrapping mBackground; recreated by initBackground and rescaled on rotation.
	 */
	private Sprite mBgImage;

	
	/**
	 * Holds tagged alpha modifiers for particles (phase_in, phase_out, fade_out); it is registered
	 * with the engine in onPopulateScene so its modifiers advance on every update.
	 */
	private ParticleModifierHandler mParticleHandler = new ParticleModifierHandler();
	/**
	 * Per-update handler for hold and orbit effects, also registered in onPopulateScene.
	 */
	private TouchHoldHandler mTouchHoldHandler = new TouchHoldHandler();
	
	private ShapeSet orbSet;
	private ShapeSet leafSet;
	private ShapeSet diamondSet;
	private ShapeSet snowflakeSet;
	private ShapeSet starSet;
	private ShapeSet discSet;
	private ShapeSet heartSet;
	private ShapeSet roseSet;
	private ShapeSet sakuraSet;
	private ShapeSet redditSet;
	private ShapeSet lotusSet;
	private ShapeSet cloudSet;
	private ShapeSet shinySet;
	private ShapeSet spaceSet;
	private ShapeSet halloweenSet;
	private ShapeSet christmasSet;
	private ShapeSet spacefleetSet;
	private ShapeSet cnySet;
	private ShapeSet valentinesSet;
	
	/**
	 * Shape sets keyed by shape id. The theme's shape set id must be a key here: Hashtable.get
	 * returns null for a missing key, and initLayers is called on the result.
	 */
	private Hashtable<Integer, ShapeSet> shapeSets;
	
	/**
	 * Creates the engine with this service as both renderer listener and offsets listener and
	 * keeps it in glEngine.
	 */
	@Override
	public WallpaperService.Engine onCreateEngine() {
        glEngine = new OffsetsBaseWallpaperGLEngine(this, this);
        return glEngine; 
	}

	/**
	 * The display size must be known before the options are built, so setCamera runs first; the
	 * ratio policy keeps the display's own aspect ratio.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		// Setup Camera for our scene
		setCamera();

		return new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT_SENSOR, new RatioResolutionPolicy(mCameraWidth, mCameraHeight), mCamera);
	}

	/**
	 * Runs before the scene exists. It builds the particle system manager from density and camera
	 * size, resets the theme to the disc shape with no background, then creates the atlases and
	 * the shape sets that use the manager.
	 */
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {

		// ParticleSystemManager takes the height before the width here.
		this.psManager = new ParticleSystemManager(this.screenDensityFactor, this.mCameraHeight, this.mCameraWidth, this.mEngine);
		this.shapeSets = new Hashtable<Integer, ShapeSet>();
		this.currentTheme = new Theme(9, ThemeUtils.DISC_SHAPE);
		this.currentTheme.setHasBg(false);

		// create particle texture
		this.createTextures();
		// Shape sets are built against psManager, which is why the manager is created first.
		this.createShapeSets();

		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	/**
	 * Builds the scene in a fixed order where each step reads what an earlier one made: grid
	 * points before the dots are placed, emitter points before systems pick start points, textures
	 * before dots and systems take their regions, and dots before initBackground colors them.
	 */
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {

		this.mScene = new Scene();

		// Set initial orientation
		this.findInitialOrientation();

		// create color scheme generator
		this.colorGen = new ColorSchemeGenerator(this.currentTheme.getPrimaryColor(), ColorSchemeGenerator.MONOCHROME);

		// create point grid + emitter points
		this.initGridPoints();
		// Emitter points follow the flow direction held by psManager; they are rebuilt again when
		// the preferences are applied.
		this.createEmitterPoints();

		// set shape textures
		this.setShapeTextures(this.currentTheme.getShapeSetId());
		
		// load all textures
		this.loadTextures();

		// create background
		this.createBackgroundParticles();

		// setup particle systems
		this.createParticleSystems();

		// init layers
		this.shapeSets.get(this.currentTheme.getShapeSetId()).initLayers(this.currentTheme.getPrimaryColor(), this.currentTheme.getSecondaryColor(), this.currentTheme.getTertiaryColor(), this.currentTheme.getBackgroundColor());
		
		// onCreateResources set the background flag false, so this first pass gives a black
		// background and unlit dots colors; the configured background arrives when onPopulateScene
		// applies the settings.
		this.initBackground();

		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
	}

	/**
	 * Applies stored settings and only then starts interaction, once the scene is complete.
	 * Calling onSharedPreferenceChanged with a null key applies every setting, because that method
	 * reads all settings whatever the key.
	 */
	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		// Grab the global shared preferences object
		this.mPrefs = this.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);

		// We're interested in changes to the shared preferences
		this.mPrefs.registerOnSharedPreferenceChangeListener(this);

		// Update all initial settings
		this.onSharedPreferenceChanged(this.mPrefs, null);

		// Both handlers now run on every engine update. enableVibrator comes before any vibrate
		// call that onTap can make after touches are enabled.
		this.mEngine.registerUpdateHandler(this.mParticleHandler);
		this.mEngine.registerUpdateHandler(this.mTouchHoldHandler);
		this.mEngine.enableVibrator(this);
		// Touch delivery starts only now, when every structure that onTouch and TouchHoldHandler
		// read exists.
		this.glEngine.setTouchEvents(true);

		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Only defers to the superclass; rotation is handled in onConfigurationChanged.
	 */
	@Override
	public void onSurfaceChanged(int width, int height) {
		super.onSurfaceChanged(width, height);

	}

	/**
	 * Rotation never rebuilds textures or systems: the scene is stretched by the ratio of the
	 * initial sides and the stored camera size is swapped. For an initial 480x800 portrait screen
	 * turned to landscape, scaleX = 480/800 = 0.6, scaleY = 800/480 ≈ 1.67, and the camera fields
	 * become 800 and 480; turning back resets the scale to 1 and restores 480x800.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Configuration changes can arrive before onCreateScene; with no scene there is nothing to
		// scale.
		if (this.mScene == null) {
			return;
		}
		if (this.initialOrientation == ScreenOrientation.PORTRAIT_FIXED || this.initialOrientation == ScreenOrientation.PORTRAIT_SENSOR) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.mScene.setScaleX(((float)this.initialCameraWidth / (float)this.initialCameraHeight));
				this.mScene.setScaleY(((float)this.initialCameraHeight / (float)this.initialCameraWidth));
				this.mCameraWidth = this.initialCameraHeight;
				this.mCameraHeight = this.initialCameraWidth;
				this.setFlippedFromInitial(true);
				this.setFlippedLandscape(true);
				// The background sprite gets the same stretch and is wrapped in a new
				// SpriteBackground; without a background image the plain black Background needs no
				// change.
				if (this.currentTheme.getHasBg()) {
					this.mBgImage.setScale((float)this.initialCameraWidth / (float)this.initialCameraHeight, (float)this.initialCameraHeight / (float)this.initialCameraWidth);
					this.mScene.setBackground(new SpriteBackground(this.mBgImage));
				}
			}
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				this.mScene.setScale(1f);
				this.mCameraWidth = this.initialCameraWidth;
				this.mCameraHeight = this.initialCameraHeight;
				this.setFlippedFromInitial(false);
				this.setFlippedLandscape(false);
				if (this.currentTheme.getHasBg()) {
					this.mBgImage.setScale(1f);
					this.mScene.setBackground(new SpriteBackground(this.mBgImage));
				}
			}
		}

		// A wallpaper that started in landscape uses the same formulas with the roles reversed:
		// from 800x480, turning to portrait gives scaleX = 800/480 ≈ 1.67 and scaleY = 0.6.
		if (this.initialOrientation == ScreenOrientation.LANDSCAPE_SENSOR || this.initialOrientation == ScreenOrientation.LANDSCAPE_FIXED) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				this.mScene.setScaleX(((float)this.initialCameraWidth / (float)this.initialCameraHeight));
				this.mScene.setScaleY(((float)this.initialCameraHeight / (float)this.initialCameraWidth));
				this.mCameraWidth = this.initialCameraHeight;
				this.mCameraHeight = this.initialCameraWidth;
				this.setFlippedFromInitial(true);
				this.setFlippedPortrait(true);
				if (this.currentTheme.getHasBg()) {
					this.mBgImage.setScale((float)this.initialCameraWidth / (float)this.initialCameraHeight, (float)this.initialCameraHeight / (float)this.initialCameraWidth);
					this.mScene.setBackground(new SpriteBackground(this.mBgImage));
				}
			}
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.mScene.setScale(1f);
				this.mCameraWidth = this.initialCameraWidth;
				this.mCameraHeight = this.initialCameraHeight;
				this.setFlippedFromInitial(false);
				this.setFlippedPortrait(false);
				if (this.currentTheme.getHasBg()) {
					this.mBgImage.setScale(1f);
					this.mScene.setBackground(new SpriteBackground(this.mBgImage));
				}
			}
		}
	}

	/**
	 * Translate Preference settings to app-specific settings
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Reads every setting whatever the key, then compares the theme with a snapshot and
		// rebuilds background and layers only when something changed. Integer settings are stored
		// as strings, so a non-numeric value makes Integer.parseInt throw out of this method.
		boolean prefChange = false;
		
		// Snapshot taken before any setter runs; ThemeUtils.getThemeChanged compares the updated
		// theme against these values at the end.
		int currentShape = currentTheme.getShapeSetId();
		
		ColorHolder currentPrimary = currentTheme.getPrimaryColor();
		ColorHolder currentSecondary = currentTheme.getSecondaryColor();
		ColorHolder currentTertiary = currentTheme.getTertiaryColor();
		ColorHolder currentBackground = currentTheme.getBackgroundColor();

		// Uses colorGen, so this method cannot run before onCreateScene has created it.
		int colorScheme = Integer.parseInt(prefs.getString("color_scheme", "1"));
		this.colorGen.setMode(colorScheme);

		// Touch and drop modes are the values compared against ThemeUtils constants in onTap,
		// onDrop and onTouch; both default to "2".
		int touch = Integer.parseInt(prefs.getString("interaction_touch", "2"));
		this.currentTheme.setTouch(touch);
		int drop = Integer.parseInt(prefs.getString("interaction_drop", "2"));
		this.currentTheme.setDrop(drop);
		boolean vibe = prefs.getBoolean("interaction_vibrate", false);
		this.currentTheme.setVibrate(vibe);

		// Custom mode: four picked colors replace the theme colors while each keeps its current
		// alpha, so the picker never sets alpha. Color.red, green and blue split the packed ARGB
		// int.
		boolean color = prefs.getBoolean("custom_color", false);
		if (color) {
		    int fg = prefs.getInt("color_picker_fg", -10695476);
		    int bg = prefs.getInt("color_picker_bg", -10695476);
		    int mg = prefs.getInt("color_picker_mg", -22016);
		    int mg2 = prefs.getInt("color_picker_mg2", -10695476);
		    int shapeset = Integer.parseInt(prefs.getString("shape_view", "1"));

		    this.currentTheme.setPrimaryColor(new ColorHolder(this.currentTheme.getPrimaryColor().alpha, Color.red(fg), Color.green(fg), Color.blue(fg)));
		    this.currentTheme.setBackgroundColor(new ColorHolder(this.currentTheme.getBackgroundColor().alpha, Color.red(bg), Color.green(bg), Color.blue(bg)));
		    this.currentTheme.setSecondaryColor(new ColorHolder(this.currentTheme.getSecondaryColor().alpha, Color.red(mg), Color.green(mg), Color.blue(mg)));
		    this.currentTheme.setTertiaryColor(new ColorHolder(this.currentTheme.getTertiaryColor().alpha, Color.red(mg2), Color.green(mg2), Color.blue(mg2)));
		    // Custom colors never use a background image.
		    this.currentTheme.setHasBg(false);
		    this.setShapeTextures(shapeset);
		} else {
			// theme string: id, fg, mg, bg, mg2, shape set id, background path
		    String theme = prefs.getString("theme_view", "10,#FF636a77,#FF6c6860,#FF65606c,#FF686c60,6,0,7");
		    // Theme strings are comma-separated; indices 0 to 6 are read, in the color order fg,
		    // mg, bg, mg2 given in the note above. The default string has eight fields.
		    String[] themeInfo = theme.split(",");
		    // Any parse failure, such as too few fields (ArrayIndexOutOfBoundsException) or an
		    // unreadable color (IllegalArgumentException from Color.parseColor), jumps to the
		    // catch; setters that already ran stay applied, for example the theme id, which is set
		    // first.
		    try {
		    	this.currentTheme.setThemeId(Integer.parseInt(themeInfo[0]));
		    	int fg = Color.parseColor(themeInfo[1]);
			    int mg = Color.parseColor(themeInfo[2]);
			    int bg = Color.parseColor(themeInfo[3]);
			    int mg2 = Color.parseColor(themeInfo[4]);
			    int shapeset = Integer.parseInt(themeInfo[5]);

			    String bg_path = themeInfo[6];
			    String ext;
			    // Only a path longer than three characters that contains gfx/ loads an image. In
			    // the default string this field is "0", so the default theme has no background.
			    if (bg_path.length() > 3 && bg_path.contains("gfx/")) {
			    	// Screen width chooses the asset: a 480-wide camera loads path + "_med.jpg", a
			    	// 720-wide one path + "_hi.jpg". createTextures sizes the atlas with the same
			    	// 490-pixel cut-off.
			    	if (this.mCameraWidth < 490) {
			    		ext = "_med.jpg";
					} else {
						ext = "_hi.jpg";
					}
			    	// Each background is placed at atlas position 0,0 in place of the previous one,
			    	// which is cleared first.
			    	this.mBackgroundTexture.clearTextureAtlasSources();
			    	this.mBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTexture, this, (bg_path + ext), 0, 0);
			    	this.currentTheme.setHasBg(true);
			    } else {
			    	this.currentTheme.setHasBg(false);
			    }

			    // Same alpha-keeping rule as custom mode.
			    this.currentTheme.setPrimaryColor(new ColorHolder(this.currentTheme.getPrimaryColor().alpha, Color.red(fg), Color.green(fg), Color.blue(fg)));
			    this.currentTheme.setSecondaryColor(new ColorHolder(this.currentTheme.getSecondaryColor().alpha, Color.red(mg), Color.green(mg), Color.blue(mg)));
			    this.currentTheme.setBackgroundColor(new ColorHolder(this.currentTheme.getBackgroundColor().alpha, Color.red(bg), Color.green(bg), Color.blue(bg)));
			    this.currentTheme.setTertiaryColor(new ColorHolder(this.currentTheme.getTertiaryColor().alpha, Color.red(mg2), Color.green(mg2), Color.blue(mg2)));

			    this.setShapeTextures(shapeset);
		    } catch (Exception e) {
		    	// malformed theme string: keep the current settings
		    }
		}

		// Only a positive flow value that differs from the current one counts as a change; 0 or a
		// negative value leaves the direction unchanged.
		int flowDir = Integer.parseInt(prefs.getString("flow_view", "7"));
        if (flowDir > 0 && flowDir != psManager.flowDirection()) {
        	this.psManager.setFlowDirection(flowDir);
        	prefChange = true;
        }

		// Emitter points are recomputed on every call from the current camera size, even when the
		// direction is unchanged.
		this.createEmitterPoints();
        
        // A shape, color or flow change rebuilds the background sprite or color, recolors the
        // dots, then re-initialises the layers of the newly selected shape set with the four theme
        // colors.
        if (ThemeUtils.getThemeChanged(this.currentTheme, currentPrimary, currentSecondary, currentTertiary, currentBackground, currentShape) || prefChange) {
        	initBackground();
        	this.shapeSets.get(this.currentTheme.getShapeSetId()).initLayers(this.currentTheme.getPrimaryColor(), this.currentTheme.getSecondaryColor(), this.currentTheme.getTertiaryColor(), this.currentTheme.getBackgroundColor());
        }
	}

	/**
	 * Called by the engine on each wallpaper scroll; the empty body means the scene does not
	 * follow home screen scrolling.
	 */
	@Override
	public void offsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
	}

	/**
	 * Reads the default display's pixel size into both the current and the initial camera fields
	 * and builds a camera covering it. The density factor divides by 1.8 on screens wider than 490
	 * pixels and by 1.5 otherwise: density 2.0 at 720 wide gives about 1.11, and density 1.5 at
	 * 480 wide gives 1.0.
	 */
	private void setCamera() {
		final DisplayMetrics displaymetrics = new DisplayMetrics();
		final WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);

		final Display display = wm.getDefaultDisplay();
		display.getMetrics(displaymetrics);

		this.mCameraWidth = displaymetrics.widthPixels;
		this.mCameraHeight = displaymetrics.heightPixels;

		this.initialCameraWidth = this.mCameraWidth;
		this.initialCameraHeight = this.mCameraHeight;

		this.mCamera = new Camera(0, 0, this.mCameraWidth, this.mCameraHeight);
		
		if (this.mCameraWidth > 490) {
			this.screenDensityFactor = displaymetrics.density / 1.8f;
		} else {
			this.screenDensityFactor = displaymetrics.density / 1.5f;
		}
	}

	/**
	 * Resource Management
	 *
	 */
	private void createTextures() {

		// Below 490 pixels wide the background atlas is 960x800, otherwise 1440x1280. A width of
		// exactly 490 gets the large atlas here but the 1.5 divisor in setCamera.
		if (this.mCameraWidth < 490) {
			this.mBackgroundTexture = new BitmapTextureAtlas(this.getTextureManager(), 960, 800, TextureOptions.BILINEAR);
		} else {
			this.mBackgroundTexture = new BitmapTextureAtlas(this.getTextureManager(), 1440, 1280, TextureOptions.BILINEAR);
		}
		// Particle atlases use bilinear filtering with premultiplied alpha; the background atlas
		// uses plain bilinear filtering.
		this.mSpriteTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mAnimatedTexture = new BitmapTextureAtlas(this.getTextureManager(), 1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	}

	/**
	 * Uploads all three atlases; onCreateScene calls it after setShapeTextures has placed the
	 * first sources.
	 */
	private void loadTextures() {
		this.mEngine.getTextureManager().loadTexture(this.mBackgroundTexture);
		this.mEngine.getTextureManager().loadTexture(this.mSpriteTexture);
		this.mEngine.getTextureManager().loadTexture(this.mAnimatedTexture);
	}

	/**
	 * Registers one ShapeSet per shape id, each with four layers (sw, lw, mg, fg) built against
	 * psManager. The first two createLayer arguments are OpenGL blend factors: GL_SRC_ALPHA with
	 * GL_ONE adds light, while GL_SRC_ALPHA with GL_ONE_MINUS_SRC_ALPHA draws ordinary translucent
	 * shapes. A new shape needs both an entry here and a branch in setShapeTextures.
	 */
	public void createShapeSets() {
		this.orbSet = new ShapeSet(ThemeUtils.ORB_SHAPE, this.psManager);
		this.orbSet.swLayer = this.orbSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.25f, 0.35f, 0.f, false, 0);
		this.orbSet.lwLayer = this.orbSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.65f, 1.0f, 0.f, false, 0);
		this.orbSet.mgLayer = this.orbSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 15f, 26f, 1.5f, 1.75f, 0.f, false, 0);
		this.orbSet.fgLayer = this.orbSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 60f, 75f, 0.25f, 0.5f, 0.f, false, 0);
		// setParticleDensity adjusts a single layer after it is created; layers without such a
		// call keep whatever createLayer set.
		this.orbSet.mgLayer.setParticleDensity(0.3f);
		// Hashtable.put replaces any set already stored under the same id, so every shape id must
		// be distinct for all sets to stay reachable.
		this.shapeSets.put(this.orbSet.getShapeID(), this.orbSet);
		
		this.leafSet = new ShapeSet(ThemeUtils.LEAF_SHAPE, this.psManager);
		this.leafSet.swLayer = this.leafSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 0.25f, 0.35f, 1.f, true, 0);
		this.leafSet.lwLayer = this.leafSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 0.65f, 1.0f, 1.f, true, 0);
		this.leafSet.mgLayer = this.leafSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 15f, 26f, 0.75f, 1.0f, 1.f, false, 0);
		this.leafSet.fgLayer = this.leafSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 60f, 75f, 0.25f, 0.5f, 1.f, true, 0);
		this.shapeSets.put(this.leafSet.getShapeID(), this.leafSet);
		
		this.diamondSet = new ShapeSet(ThemeUtils.DIAMOND_SHAPE, this.psManager);
		this.diamondSet.swLayer = this.diamondSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.25f, 0.35f, 1.f, true, 1500);
		this.diamondSet.lwLayer = this.diamondSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.65f, 1.0f, 1.f, true, 1000);
		this.diamondSet.mgLayer = this.diamondSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 15f, 26f, 0.75f, 1.0f, 1.f, false, 0);
		this.diamondSet.fgLayer = this.diamondSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 60f, 75f, 0.25f, 0.5f, 1.f, true, 2500);
		this.shapeSets.put(this.diamondSet.getShapeID(), this.diamondSet);
		
		this.snowflakeSet = new ShapeSet(ThemeUtils.SNOWFLAKE_SHAPE, this.psManager);
		this.snowflakeSet.swLayer = this.snowflakeSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.25f, 0.35f, 1.f, true, 0);
		this.snowflakeSet.lwLayer = this.snowflakeSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.65f, 1.0f, 1.f, true, 0);
		this.snowflakeSet.mgLayer = this.snowflakeSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 15f, 26f, 0.75f, 1.0f, 1.f, false, 0);
		this.snowflakeSet.fgLayer = this.snowflakeSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 60f, 75f, 0.25f, 0.5f, 1.f, true, 0);
		this.shapeSets.put(this.snowflakeSet.getShapeID(), this.snowflakeSet);
		
		this.starSet = new ShapeSet(ThemeUtils.STAR_SHAPE, this.psManager);
		this.starSet.swLayer = this.starSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.25f, 0.35f, 1.f, true, 0);
		this.starSet.lwLayer = this.starSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.65f, 1.0f, 1.f, true, 0);
		this.starSet.mgLayer = this.starSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 15f, 26f, 0.75f, 1.0f, 1.f, false, 0);
		this.starSet.fgLayer = this.starSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 60f, 75f, 0.25f, 0.5f, 1.f, true, 0);
		this.shapeSets.put(this.starSet.getShapeID(), this.starSet);
		
		this.discSet = new ShapeSet(ThemeUtils.DISC_SHAPE, this.psManager);
		this.discSet.swLayer = this.discSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.25f, 0.35f, 0.f, false, 0);
		this.discSet.lwLayer = this.discSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.65f, 1.0f, 0.f, false, 0);
		this.discSet.mgLayer = this.discSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 15f, 26f, 0.75f, 1.0f, 0.f, false, 0);
		this.discSet.fgLayer = this.discSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 60f, 75f, 0.25f, 0.5f, 0.f, false, 0);
		this.shapeSets.put(this.discSet.getShapeID(), this.discSet);
		
		this.heartSet = new ShapeSet(ThemeUtils.HEART_SHAPE, this.psManager);
		this.heartSet.swLayer = this.heartSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.25f, 0.35f, 1.f, true, 0);
		this.heartSet.lwLayer = this.heartSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.65f, 1.0f, 1.f, true, 0);
		this.heartSet.mgLayer = this.heartSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 15f, 26f, 0.75f, 1.0f, 1.f, false, 0);
		this.heartSet.fgLayer = this.heartSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 60f, 75f, 0.25f, 0.5f, 1.f, true, 0);
		this.shapeSets.put(this.heartSet.getShapeID(), this.heartSet);
		
		this.roseSet = new ShapeSet(ThemeUtils.ROSE_SHAPE, this.psManager);
		this.roseSet.swLayer = this.roseSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 0.25f, 0.35f, 1.f, true, 0);
		this.roseSet.lwLayer = this.roseSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 0.65f, 1.0f, 1.f, true, 0);
		this.roseSet.mgLayer = this.roseSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 15f, 26f, 0.75f, 1.0f, 1.f, false, 0);
		this.roseSet.fgLayer = this.roseSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 60f, 75f, 0.25f, 0.5f, 1.f, true, 0);
		this.shapeSets.put(this.roseSet.getShapeID(), this.roseSet);
		
		this.sakuraSet = new ShapeSet(ThemeUtils.SAKURA_SHAPE, this.psManager);
		this.sakuraSet.swLayer = this.sakuraSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 0.25f, 0.35f, 1.f, true, 0);
		this.sakuraSet.lwLayer = this.sakuraSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 0.65f, 1.0f, 1.f, true, 0);
		this.sakuraSet.mgLayer = this.sakuraSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 15f, 26f, 0.75f, 1.0f, 1.f, false, 0);
		this.sakuraSet.fgLayer = this.sakuraSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 60f, 75f, 0.25f, 0.5f, 1.f, true, 0);
		this.shapeSets.put(this.sakuraSet.getShapeID(), this.sakuraSet);
		
		this.redditSet = new ShapeSet(ThemeUtils.REDDIT_SHAPE, this.psManager);
		this.redditSet.swLayer = this.redditSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 0.45f, 0.65f, 1.f, true, 0);
		this.redditSet.lwLayer = this.redditSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 0.65f, 1.0f, 1.f, true, 0);
		this.redditSet.mgLayer = this.redditSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 15f, 26f, 0.75f, 1.0f, 1.f, false, 0);
		this.redditSet.fgLayer = this.redditSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 60f, 75f, 0.25f, 0.5f, 1.f, true, 0);
		this.shapeSets.put(this.redditSet.getShapeID(), this.redditSet);
		
		this.lotusSet = new ShapeSet(ThemeUtils.LOTUS_SHAPE, this.psManager);
		this.lotusSet.swLayer = this.lotusSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 0.45f, 0.65f, 1.f, true, 0);
		this.lotusSet.lwLayer = this.lotusSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 0.65f, 1.0f, 1.f, true, 0);
		this.lotusSet.mgLayer = this.lotusSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 15f, 26f, 0.75f, 1.0f, 1.f, false, 0);
		this.lotusSet.fgLayer = this.lotusSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 60f, 75f, 0.25f, 0.5f, -1.f, false, 300);
		this.lotusSet.mgLayer.setParticleDensity(0.75f);
		this.lotusSet.fgLayer.setParticleDensity(0.5f);
		this.shapeSets.put(this.lotusSet.getShapeID(), this.lotusSet);
		
		this.cloudSet = new ShapeSet(ThemeUtils.CLOUDS_SHAPE, this.psManager);
		this.cloudSet.swLayer = this.cloudSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 0.55f, 0.9f, 1.f, false, 0);
		this.cloudSet.lwLayer = this.cloudSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 1f, 1.25f, 1.f, false, 0);
		this.cloudSet.mgLayer = this.cloudSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 15f, 26f, 0.75f, 1.0f, 1.f, false, 0);
		this.cloudSet.fgLayer = this.cloudSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 60f, 75f, 0.25f, 0.45f, -1.f, false, 450);
		this.cloudSet.fgLayer.setParticleDensity(0.75f);
		this.shapeSets.put(this.cloudSet.getShapeID(), this.cloudSet);
		
		this.shinySet = new ShapeSet(ThemeUtils.SQUARES_SHAPE, this.psManager);
		this.shinySet.swLayer = this.shinySet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.25f, 0.35f, 1.f, true, 0);
		this.shinySet.lwLayer = this.shinySet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.65f, 1.0f, 1.f, true, 0);
		this.shinySet.mgLayer = this.shinySet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 15f, 26f, 0.75f, 1.0f, 1.f, false, 0);
		this.shinySet.fgLayer = this.shinySet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 60f, 75f, 0.25f, 0.5f, 1.f, true, 0);
		this.shapeSets.put(this.shinySet.getShapeID(), this.shinySet);
		
		this.spaceSet = new ShapeSet(ThemeUtils.SPACE_SHAPE, this.psManager);
		this.spaceSet.swLayer = this.spaceSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.25f, 0.35f, 1.f, true, 0);
		this.spaceSet.lwLayer = this.spaceSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.65f, 1.0f, 1.f, true, 0);
		this.spaceSet.mgLayer = this.spaceSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, (15f * 0.75f), (26f * 0.75f), 0.95f, 1.1f, 1.f, false, 0);
		this.spaceSet.fgLayer = this.spaceSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 60f, 75f, 0.25f, 0.5f, -1.f, false, 300);
		this.shapeSets.put(this.spaceSet.getShapeID(), this.spaceSet);
		
		this.halloweenSet = new ShapeSet(ThemeUtils.HALLOWEEN_SHAPE, this.psManager);
		this.halloweenSet.swLayer = this.halloweenSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.25f, 0.35f, 1.f, true, 0);
		this.halloweenSet.lwLayer = this.halloweenSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 20f, 35f, 0.65f, 1.0f, 1.f, true, 0);
		this.halloweenSet.mgLayer = this.halloweenSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 15f, 26f, 0.75f, 1.0f, 1.f, false, 0);
		this.halloweenSet.fgLayer = this.halloweenSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 60f, 75f, 0.25f, 0.5f, 1.f, true, 0);
		this.shapeSets.put(this.halloweenSet.getShapeID(), this.halloweenSet);
		
		this.christmasSet = new ShapeSet(ThemeUtils.CHRISTMAS_SHAPE, this.psManager);
		this.christmasSet.swLayer = this.christmasSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 0.25f, 0.35f, 1.f, true, 0);
		this.christmasSet.lwLayer = this.christmasSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 0.65f, 1.0f, 1.f, true, 0);
		this.christmasSet.mgLayer = this.christmasSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 15f, 26f, 0.95f, 1.0f, 1.f, false, 0);
		this.christmasSet.fgLayer = this.christmasSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 60f, 75f, 0.25f, 0.5f, 1.f, true, 0);
		this.christmasSet.swLayer.setParticleDensity(0.5f);
		this.christmasSet.lwLayer.setParticleDensity(0.5f);
		this.christmasSet.fgLayer.setParticleDensity(0.5f);
		this.shapeSets.put(this.christmasSet.getShapeID(), this.christmasSet);
		
		this.spacefleetSet = new ShapeSet(ThemeUtils.SPACESHIPS_SHAPE, this.psManager);
		// Every layer of this set, including mg, uses GL_ONE_MINUS_SRC_ALPHA, while the other sets
		// use GL_ONE for their mg layer.
		this.spacefleetSet.swLayer = this.spacefleetSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 0.75f, 0.85f, -1.f, false, 200);
		this.spacefleetSet.lwLayer = this.spacefleetSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 1f, 1.15f, -1.f, false, 200);
		this.spacefleetSet.mgLayer = this.spacefleetSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 15f, 26f, 0.5f, 0.65f, -1.f, false, 300);
		this.spacefleetSet.fgLayer = this.spacefleetSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 60f, 75f, 0.25f, 0.5f, -1.f, false, 0);
		this.spacefleetSet.swLayer.setParticleDensity(0.15f);
		this.spacefleetSet.mgLayer.setParticleDensity(0.5f);
		this.shapeSets.put(this.spacefleetSet.getShapeID(), this.spacefleetSet);
		
		this.cnySet = new ShapeSet(ThemeUtils.CNY_SHAPE, this.psManager);
		this.cnySet.swLayer = this.cnySet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 0.75f, 0.85f, 0.f, false, 250);
		this.cnySet.lwLayer = this.cnySet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 1f, 1.25f, 0.f, false, 250);
		this.cnySet.mgLayer = this.cnySet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 15f, 26f, 0.75f, 1.0f, 1.f, true, 0);
		this.cnySet.fgLayer = this.cnySet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 60f, 75f, 0.25f, 0.5f, 1.f, true, 0);
		this.cnySet.swLayer.setParticleDensity(0.2f);
		this.cnySet.lwLayer.setParticleDensity(0.5f);
		this.cnySet.mgLayer.setParticleDensity(0.2f);
		
		this.shapeSets.put(this.cnySet.getShapeID(), this.cnySet);
		
		this.valentinesSet = new ShapeSet(ThemeUtils.VALENTINES_SHAPE, this.psManager);
		this.valentinesSet.swLayer = this.valentinesSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 0.45f, 0.65f, 1.f, true, 0);
		this.valentinesSet.lwLayer = this.valentinesSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 20f, 35f, 0.65f, 1.0f, 1.f, true, 0);
		this.valentinesSet.mgLayer = this.valentinesSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE, 15f, 26f, 0.75f, 1.0f, 1.f, true, 0);
		this.valentinesSet.fgLayer = this.valentinesSet.createLayer(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, 60f, 75f, 0.25f, 0.5f, -1.f, false, 150);
		this.valentinesSet.swLayer.setParticleDensity(0.5f);
		this.valentinesSet.mgLayer.setParticleDensity(0.9f);
		this.valentinesSet.fgLayer.setParticleDensity(0.8f);
		this.shapeSets.put(this.valentinesSet.getShapeID(), this.valentinesSet);
	}
	

	/**
	 * Each emitter becomes a pair of systems sharing one randomly picked emitter point: a static
	 * sprite system and an animated one with the same rate and cap. Every system gets the whole
	 * emitter point array, starts with spawning off, and is attached to the scene, so the attach
	 * order SP_S, SP_L, MG, FG sets drawing order above the background dots.
	 */
	private void createParticleSystems() {
		for (int i = 0; i < BASE_SPECIAL_S_EMITTERS; i++) {
			 //Set up the particle emitter
			Point p = this.psManager.emitterPoints[Randomer.integer(0,this.psManager.emitterPoints.length - 1)];

			// The emitter takes the point's coordinates as values, so later replacement of entries
			// in emitterPoints does not move it by itself.
			PointParticleEmitter ppm = new PointParticleEmitter(p.x, p.y);

			// SP_S and SP_L use mParticle2 and mAParticle2, MG uses the third regions and FG the
			// first; these region objects are taken now, after setShapeTextures has run.
			final LumaSpriteParticleSystem dps = new LumaSpriteParticleSystem(ppm, RATE_SP_S_MAX, RATE_SP_S_MAX, SP_S_PARTICLES_MAX, this.mParticle2, this.getVertexBufferObjectManager());

			dps.setRandomize(true);
			dps.setEmitterPoints(this.psManager.emitterPoints);
			// Spawning stays off here; other code must enable it before any particle appears.
			dps.setParticlesSpawnEnabled(false);

			// psManager keeps each kind of system in its own list; updateStatusMsg reports from
			// these lists.
			this.psManager.specialSystemsS.add(dps);
			this.mScene.attachChild(dps);

			final AnimatedSpriteParticleSystem aps = new AnimatedSpriteParticleSystem(new PointParticleEmitter(p.x, p.y), RATE_SP_S_MAX, RATE_SP_S_MAX, SP_S_PARTICLES_MAX, this.mAParticle2, this.getVertexBufferObjectManager());

			aps.setRandomize(true);
			aps.setEmitterPoints(this.psManager.emitterPoints);
			aps.setParticlesSpawnEnabled(false);

			this.psManager.specialASystemsS.add(aps);
			this.mScene.attachChild(aps);
		}
		for (int i = 0; i < BASE_SPECIAL_L_EMITTERS; i++) {
			Point p = this.psManager.emitterPoints[Randomer.integer(0,this.psManager.emitterPoints.length - 1)];

			final LumaSpriteParticleSystem dps = new LumaSpriteParticleSystem(new PointParticleEmitter(p.x, p.y), RATE_SP_L_MAX, RATE_SP_L_MAX, SP_L_PARTICLES_MAX, this.mParticle2, this.getVertexBufferObjectManager());

			dps.setRandomize(true);
			dps.setEmitterPoints(this.psManager.emitterPoints);
			dps.setParticlesSpawnEnabled(false);

			this.psManager.specialSystemsL.add(dps);
			this.mScene.attachChild(dps);

			final AnimatedSpriteParticleSystem aps = new AnimatedSpriteParticleSystem(new PointParticleEmitter(p.x, p.y), RATE_SP_L_MAX, RATE_SP_L_MAX, SP_L_PARTICLES_MAX, this.mAParticle2, this.getVertexBufferObjectManager());

			aps.setRandomize(true);
			aps.setEmitterPoints(this.psManager.emitterPoints);
			aps.setParticlesSpawnEnabled(false);

			this.psManager.specialASystemsL.add(aps);
			this.mScene.attachChild(aps);
		}


		for (int i = 0; i < BASE_MG_EMITTERS; i++) {
			Point p = this.psManager.emitterPoints[Randomer.integer(0,this.psManager.emitterPoints.length - 1)];

			final LumaSpriteParticleSystem dps = new LumaSpriteParticleSystem(new PointParticleEmitter(p.x, p.y), RATE_MG_MAX, RATE_MG_MAX, MG_PARTICLES_MAX, this.mParticle3, this.getVertexBufferObjectManager());

			dps.setRandomize(true);
			dps.setEmitterPoints(this.psManager.emitterPoints);
			dps.setParticlesSpawnEnabled(false);

			this.psManager.mgSystems.add(dps);

			this.mScene.attachChild(dps);

			final AnimatedSpriteParticleSystem aps = new AnimatedSpriteParticleSystem(new PointParticleEmitter(p.x, p.y), RATE_MG_MAX, RATE_MG_MAX, MG_PARTICLES_MAX, this.mAParticle3, this.getVertexBufferObjectManager());

			aps.setRandomize(true);
			aps.setEmitterPoints(this.psManager.emitterPoints);
			aps.setParticlesSpawnEnabled(false);

			this.psManager.mgASystems.add(aps);
			this.mScene.attachChild(aps);
		}


		for (int i = 0; i < BASE_FG_EMITTERS; i++) {
			Point p = this.psManager.emitterPoints[Randomer.integer(0,this.psManager.emitterPoints.length - 1)];

			final LumaSpriteParticleSystem dps = new LumaSpriteParticleSystem(new PointParticleEmitter(p.x, p.y), RATE_FG_MAX, RATE_FG_MAX, FG_PARTICLES_MAX, this.mParticle1, this.getVertexBufferObjectManager());

			dps.setRandomize(true);
			dps.setEmitterPoints(this.psManager.emitterPoints);
			dps.setParticlesSpawnEnabled(false);

			this.psManager.fgSystems.add(dps);

			this.mScene.attachChild(dps);

			final AnimatedSpriteParticleSystem aps = new AnimatedSpriteParticleSystem(new PointParticleEmitter(p.x, p.y), RATE_FG_MAX, RATE_FG_MAX, FG_PARTICLES_MAX, this.mAParticle1, this.getVertexBufferObjectManager());

			aps.setRandomize(true);
			aps.setEmitterPoints(this.psManager.emitterPoints);
			aps.setParticlesSpawnEnabled(false);

			this.psManager.fgASystems.add(aps);
			this.mScene.attachChild(aps);
		}
	}

	/**
	 * Optionally loads the default background image, then creates ten blurred dots that
	 * initBackgroundParticles later colors and places; the count here and the fixed indices 0 to 9
	 * there must agree.
	 */
	private void createBackgroundParticles() {
		
		// Loads the space image only when the theme already reports a background, with the same
		// 490-pixel width rule for the asset suffix as onSharedPreferenceChanged.
		if (this.currentTheme.getHasBg()) {
			if (this.mCameraWidth < 490) {
				this.mBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTexture, this, "gfx/bg_space_med.jpg", 0, 0);
			} else {
				this.mBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTexture, this, "gfx/bg_space_hi.jpg", 0, 0);
			}
		}
		
		for (int i = 0; i < 10; i++) {
			// Each dot enables dithering just before it is drawn so its soft gradient shows less
			// banding; the anonymous subclass is needed to hook preDraw.
			final Sprite dot = new Sprite(0, 0, this.mParticleBg, this.getVertexBufferObjectManager()) {
				@Override
				protected void preDraw(final GLState pGLState, final Camera pCamera) {
					pGLState.enableDither();
					super.preDraw(pGLState, pCamera);
				}
			};

			// Ordinary alpha blending, so each dot's own alpha decides how faint it is.
			dot.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			this.mScene.attachChild(dot);
			// Dots are kept in psManager.bgDots in creation order, and initBackgroundParticles
			// reaches them by index.
			this.psManager.bgDots.add(dot);
		}
	}

	/**
	 * With a background image the sprite is placed so the image is centred horizontally: a
	 * 960-pixel-wide image on a 480-pixel camera starts at x = -(960 - 480) / 2 = -240. Without
	 * one, the scene background is solid black.
	 */
	private void initBackground() {
		if (this.currentTheme.getHasBg()) {
			this.mBgImage = new Sprite(-(this.mBackground.getWidth() - this.mCameraWidth) / 2, 0f, this.mBackground, this.getVertexBufferObjectManager());
			this.mScene.setBackground(new SpriteBackground(this.mBgImage));
			initBackgroundParticles(true);
		} else {
			this.mScene.setBackground(new Background(0f, 0f, 0f));
			initBackgroundParticles(false);
		}
	}
	
	/**
	 * Places the ten dots at random grid points with a random scale of 4 to 6 times the density
	 * factor. With a background image all ten are fully transparent; without one, dots 0 to 6 take
	 * the background color and dots 7 to 9 the tertiary color, all at the background color's
	 * alpha.
	 */
	private void initBackgroundParticles(boolean customBg) {
		for (int i = 0; i < 7; i++) {
			Sprite pDot = psManager.bgDots.get(i);
			
			if (customBg) {
				pDot.setColor(this.currentTheme.getBackgroundColor().getRedF(), this.currentTheme.getBackgroundColor().getGreenF(), this.currentTheme.getBackgroundColor().getBlueF());
				pDot.setAlpha(0.0f);
				final Point pStart = this.psManager.gridPoints[Randomer.integer(0,this.psManager.gridPoints.length - 1)];
				pDot.setScale(Randomer.getFloat(4,6) * this.screenDensityFactor);
				pDot.setPosition(pStart.x, pStart.y);
			} else {
				pDot.setColor(this.currentTheme.getBackgroundColor().getRedF(), this.currentTheme.getBackgroundColor().getGreenF(), this.currentTheme.getBackgroundColor().getBlueF());
				pDot.setAlpha(this.currentTheme.getBackgroundColor().getAlphaF());
				final Point pStart = this.psManager.gridPoints[Randomer.integer(0,this.psManager.gridPoints.length - 1)];
				pDot.setScale(Randomer.getFloat(4,6) * this.screenDensityFactor);
				pDot.setPosition(pStart.x, pStart.y);
			}
		}
		for (int i = 7; i < 10; i++) {
			Sprite pDot = psManager.bgDots.get(i);
			
			if (customBg) {
				pDot.setColor(this.currentTheme.getBackgroundColor().getRedF(), this.currentTheme.getBackgroundColor().getGreenF(), this.currentTheme.getBackgroundColor().getBlueF());
				pDot.setAlpha(0.0f);
				final Point pStart = this.psManager.gridPoints[Randomer.integer(0,this.psManager.gridPoints.length - 1)];
				pDot.setScale(Randomer.getFloat(4,6) * this.screenDensityFactor);
				pDot.setPosition(pStart.x, pStart.y);
			} else {
				pDot.setColor(this.currentTheme.getTertiaryColor().getRedF(), this.currentTheme.getTertiaryColor().getGreenF(), this.currentTheme.getTertiaryColor().getBlueF());
				pDot.setAlpha(this.currentTheme.getBackgroundColor().getAlphaF());
				final Point pStart = this.psManager.gridPoints[Randomer.integer(0,this.psManager.gridPoints.length - 1)];
				pDot.setScale(Randomer.getFloat(4,6) * this.screenDensityFactor);
				pDot.setPosition(pStart.x, pStart.y);
			}
		}
	}
	
	/**
	 * Records the shape id on the theme and fills the particle regions for it. The sprite atlas
	 * holds four 128-pixel slots at x 0, 128, 256 and 384, and the animated atlas holds
	 * eight-frame strips at y 0, 128 and 256. An id with no branch leaves the static regions from
	 * the previous call.
	 */
	private void setShapeTextures(int typeID){
		this.currentTheme.setShapeSetId(typeID);
		// Default animated strips are assigned before the shape branch, so shapes that replace
		// only some strips still have a region object in each field.
		this.mAParticle1 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mAnimatedTexture, this, "gfx/diamond_4a.png", 0, 0, 8, 1);
		this.mAParticle2 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mAnimatedTexture, this, "gfx/diamond_4a.png", 0, 128, 8, 1);
		this.mAParticle3 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mAnimatedTexture, this, "gfx/diamond_4a.png", 0, 256, 8, 1);
		// Clearing removes the previous sources so the new ones can take the same positions.
		this.mSpriteTexture.clearTextureAtlasSources();
		this.mAnimatedTexture.clearTextureAtlasSources();
		if (typeID == ThemeUtils.ORB_SHAPE) {
			this.mParticle1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/particle_dot_1.png", 0, 0);
			this.mParticle2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/particle_dot_3.png", 128, 0);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.LEAF_SHAPE) {
			this.mParticle1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/leaf_1.png", 0, 0);
			this.mParticle2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/leaf_2.png", 128, 0);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/leaf_3.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.DIAMOND_SHAPE) {
			// Shapes with animated assets replace single strips at the row matching the field;
			// fields with no replacement keep the default strip.
			this.mAParticle1 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mAnimatedTexture, this, "gfx/diamond_6a.png", 0, 0, 8, 1);
			this.mAParticle2 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mAnimatedTexture, this, "gfx/diamond_4a.png", 0, 128, 8, 1);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/diamond_5.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.SNOWFLAKE_SHAPE) {
			this.mParticle1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/snowflake_1.png", 0, 0);
			this.mParticle2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/snowflake_2.png", 128, 0);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/snowflake_3.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.STAR_SHAPE) {
			this.mParticle1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/star_1.png", 0, 0);
			this.mParticle2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/star_2.png", 128, 0);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/star_3.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.DISC_SHAPE) {
			this.mParticle1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/circles_1.png", 0, 0);
			this.mParticle2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/circles_2.png", 128, 0);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/circles_3.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.HEART_SHAPE) {
			this.mParticle1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/heart_1.png", 0, 0);
			this.mParticle2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/heart_2.png", 128, 0);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/heart_3.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.SAKURA_SHAPE) {
			this.mParticle1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/sakura_2.png", 0, 0);
			this.mParticle2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/sakura_1.png", 128, 0);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/sakura_3.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.REDDIT_SHAPE) {
			this.mParticle1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/reddit_1.png", 0, 0);
			this.mParticle2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/reddit_2.png", 128, 0);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/reddit_3.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.LOTUS_SHAPE) {
			this.mAParticle1 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mAnimatedTexture, this, "gfx/lilypad_3a.png", 0, 0, 8, 1);
			this.mParticle2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/lilypad_1.png", 128, 0);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/lilypad_2.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.CLOUDS_SHAPE) {
			this.mAParticle1 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mAnimatedTexture, this, "gfx/clouds_1a.png", 0, 0, 8, 1);
			this.mParticle2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/clouds_2.png", 128, 0);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/clouds_3.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.SQUARES_SHAPE) {
			this.mParticle1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/square_1.png", 0, 0);
			this.mParticle2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/square_3.png", 128, 0);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/diamond_3.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.SPACE_SHAPE) {
			this.mAParticle1 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mAnimatedTexture, this, "gfx/space_1a.png", 0, 0, 8, 1);
			this.mParticle2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/space_2.png", 128, 0);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/space_3.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.ROSE_SHAPE) {
			this.mParticle1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/rose_3.png", 0, 0);
			this.mParticle2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/rose_1.png", 128, 0);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/rose_2.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.HALLOWEEN_SHAPE) {
			this.mParticle1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/halloween_1.png", 0, 0);
			this.mParticle2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/halloween_2.png", 128, 0);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/halloween_3.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.CHRISTMAS_SHAPE) {
			this.mParticle1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/christmas_3.png", 0, 0);
			this.mParticle2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/christmas_1.png", 128, 0);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/christmas_2.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.SPACESHIPS_SHAPE) {
			// This branch sets neither mParticle2 nor mParticle3, so those fields keep their
			// previous regions.
			this.mParticle1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/spaceships_3.png", 0, 0);
			this.mAParticle2 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mAnimatedTexture, this, "gfx/spaceships_2a.png", 0, 128, 8, 1);
			this.mAParticle3 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mAnimatedTexture, this, "gfx/spaceships_1a.png", 0, 256, 8, 1);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.CNY_SHAPE) {
			this.mParticle1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/cny_2.png", 0, 0);
			this.mAParticle2 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mAnimatedTexture, this, "gfx/cny_3a.png", 0, 128, 8, 1);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/cny_1.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		} else if (typeID == ThemeUtils.VALENTINES_SHAPE) {
			this.mAParticle1 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mAnimatedTexture, this, "gfx/valentines_1a.png", 0, 0, 8, 1);
			this.mParticle2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/valentines_2.png", 128, 0);
			this.mParticle3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/valentines_3.png", 256, 0);
			this.mParticleBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpriteTexture, this, "gfx/blurry_circle.png", 384, 0);
		}
	}
	
	/**
	 * Fills psManager.emitterPoints for the current flow direction with 20 points 128 pixels
	 * outside the edge particles enter from. Straight directions spread all 20 evenly along one
	 * edge; diagonal ones put 10 on each of two edges. A direction that matches no branch leaves
	 * the array as it was.
	 */
	private void createEmitterPoints() {
		if (psManager.flowDirection() == ThemeUtils.N_DIRECTION) { //up
			int numPoints = 20;
			for (int i = 0; i < numPoints; i++) {
				// On a 480x800 camera the N points are x = 0, 24, ..., 456, all at y = 928.
				Point p = new Point(this.mCameraWidth * i / numPoints, this.mCameraHeight + 128);
				this.psManager.emitterPoints[i] = p;
			}
			// Returning here has the same effect as falling through, since no code follows the
			// chain.
			return;
		} else if (psManager.flowDirection() == ThemeUtils.S_DIRECTION) { //down
			int numPoints = 20;
			for (int i = 0; i < numPoints; i++) {
				Point p = new Point(this.mCameraWidth * i / numPoints, -128);
				this.psManager.emitterPoints[i] = p;
			}
		} else if (psManager.flowDirection() == ThemeUtils.E_DIRECTION) { //right
			int numPoints = 20;
			for (int i = 0; i < numPoints; i++) {
				Point p = new Point(-128, this.mCameraHeight * i / numPoints);
				this.psManager.emitterPoints[i] = p;
			}
		} else if (psManager.flowDirection() == ThemeUtils.W_DIRECTION) { //left
			int numPoints = 20;
			for (int i = 0; i < numPoints; i++) {
				Point p = new Point(this.mCameraWidth + 128, this.mCameraHeight * i / numPoints);
				this.psManager.emitterPoints[i] = p;
			}
		} else if (psManager.flowDirection() == ThemeUtils.NE_DIRECTION) { //up/right
			// For NE on 480x800, the bottom row has x = 48*i - 128, from -128 to 304, at y = 928,
			// and the left column has x = -128 with y = 80*j + 128, from 128 to 848.
			int idx = 0;
			int numPoints = 20;
			for (int i = 0; i < numPoints / 2; i++) {
				Point p = new Point(this.mCameraWidth * i / (numPoints / 2) - 128, this.mCameraHeight + 128);
				this.psManager.emitterPoints[idx] = p;
				idx += 1;
			}
			for (int j = 0; j < numPoints / 2; j++) {
				Point p = new Point(-128, this.mCameraHeight * j / (numPoints / 2) + 128);
				this.psManager.emitterPoints[idx] = p;
				idx += 1;
			}
		} else if (psManager.flowDirection() == ThemeUtils.NW_DIRECTION) { //up/left
			int idx = 0;
			int numPoints = 20;
			for (int i = 0; i < numPoints / 2; i++) {
				Point p = new Point(this.mCameraWidth * i / (numPoints / 2) + 128, this.mCameraHeight + 128);
				this.psManager.emitterPoints[idx] = p;
				idx += 1;
			}
			for (int j = 0; j < numPoints / 2; j++) {
				Point p = new Point(this.mCameraWidth + 128, this.mCameraHeight * j / (numPoints / 2) + 128);
				this.psManager.emitterPoints[idx] = p;
				idx += 1;
			}
		} else if (psManager.flowDirection() == ThemeUtils.SE_DIRECTION) { //down/right
			int idx = 0;
			int numPoints = 20;
			for (int i = 0; i < numPoints / 2; i++) {
				Point p = new Point(this.mCameraWidth * i / (numPoints / 2) - 128, -128);
				this.psManager.emitterPoints[idx] = p;
				idx += 1;
			}
			for (int j = 0; j < numPoints / 2; j++) {
				Point p = new Point(-128, this.mCameraHeight * j / (numPoints / 2) - 128);
				this.psManager.emitterPoints[idx] = p;
				idx += 1;
			}
		} else if (psManager.flowDirection() == ThemeUtils.SW_DIRECTION) { //down/left
			int idx = 0;
			int numPoints = 20;
			for (int i = 0; i < numPoints / 2; i++) {
				Point p = new Point(this.mCameraWidth * i / (numPoints / 2) + 128, -128);
				this.psManager.emitterPoints[idx] = p;
				idx += 1;
			}
			for (int j = 0; j < numPoints / 2; j++) {
				Point p = new Point(this.mCameraWidth + 128, this.mCameraHeight * j / (numPoints / 2) - 128);
				this.psManager.emitterPoints[idx] = p;
				idx += 1;
			}
		}

	}
	
	/**
	 * Builds the 10x10 placement grid for background dots: point (i, j) lies at (width*i/10,
	 * height*j/10), so a 480x800 camera gives steps of 48 and 80, from (0,0) to (432,720).
	 * psManager.gridPoints must hold at least 100 entries.
	 */
	private void initGridPoints() {
		int num = 0;
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				Point p = new Point(this.mCameraWidth * i / 10, this.mCameraHeight * j / 10);
				this.psManager.gridPoints[num] = p;
				num += 1;
			}
		}
	}
	
	/**
	 * Classifies the starting screen by its longer side; equal sides keep the PORTRAIT_SENSOR
	 * default.
	 */
	private void findInitialOrientation() {
		if (this.mCameraWidth > this.mCameraHeight) {
			this.initialOrientation = ScreenOrientation.LANDSCAPE_FIXED;
		} else if (this.mCameraHeight > this.mCameraWidth) {
			this.initialOrientation = ScreenOrientation.PORTRAIT_FIXED;
		}
	}
	
	/**
	 * Accessors for the rotation flags written in onConfigurationChanged.
	 */
	public void setFlippedFromInitial(boolean flippedFromInitial) {
		this.flippedFromInitial = flippedFromInitial;
	}
	
	public boolean isFlippedFromInitial() {
		return this.flippedFromInitial;
	}
	
	public void setFlippedLandscape(boolean flippedLandscape) {
		this.flippedLandscape = flippedLandscape;
	}
	
	public boolean isFlippedLandscape() {
		return this.flippedLandscape;
	}
	
	public void setFlippedPortrait(boolean flippedPortrait) {
		this.flippedPortrait = flippedPortrait;
	}
	
	public boolean isFlippedPortrait() {
		return this.flippedPortrait;
	}

	/**
	 * Logs the size of each system list, then one entry per system:
	 * alive:dead:floor(spawning):enabled when spawning is on, or "-" when it is off. The sprite
	 * and animated lists of a layer go into the same string, and the four strings are logged in
	 * the order LW, SW, MG, FG.
	 */
	private void updateStatusMsg() {
		String sw = "";
		String lw = "";
		String mg = "";
		String fg = "";

		Log.d("Luma", "SS Size: " + this.psManager.specialSystemsS.size());
		for (int i = 0; i < this.psManager.specialSystemsS.size(); i++) {
			LumaParticleSystem ps = this.psManager.specialSystemsS.get(i);
			if (ps.isParticlesSpawnEnabled()) {
				sw = sw + ps.particlesAlive() + ":" + ps.getParticlesDead() + ":" + Math.floor(ps.particlesSpawning()) + ":" + ps.isParticlesSpawnEnabled() + ", ";
			} else {
				sw = sw + "-, ";
			}
		}
		Log.d("Luma", "SA Size: " + this.psManager.specialASystemsS.size());
		for (int i = 0; i < this.psManager.specialASystemsS.size(); i++) {
			LumaParticleSystem ps = this.psManager.specialASystemsS.get(i);
			if (ps.isParticlesSpawnEnabled()) {
				sw = sw + ps.particlesAlive() + ":" + ps.getParticlesDead() + ":" + Math.floor(ps.particlesSpawning()) + ":" + ps.isParticlesSpawnEnabled() + ", ";
			} else {
				sw = sw + "-, ";
			}
		}
		Log.d("Luma", "LS Size: " + this.psManager.specialSystemsL.size());
		for (int i = 0; i < this.psManager.specialSystemsL.size(); i++) {
			LumaParticleSystem ps = this.psManager.specialSystemsL.get(i);
			if (ps.isParticlesSpawnEnabled()) {
				lw = lw + ps.particlesAlive() + ":" + ps.getParticlesDead() + ":" + Math.floor(ps.particlesSpawning()) + ":" + ps.isParticlesSpawnEnabled() + ", ";
			} else {
				lw = lw + "-, ";
			}
		}
		Log.d("Luma", "LA Size: " + this.psManager.specialASystemsL.size());
		for (int i = 0; i < this.psManager.specialASystemsL.size(); i++) {
			LumaParticleSystem ps = this.psManager.specialASystemsL.get(i);
			if (ps.isParticlesSpawnEnabled()) {
				lw = lw + ps.particlesAlive() + ":" + ps.getParticlesDead() + ":" + Math.floor(ps.particlesSpawning()) + ":" + ps.isParticlesSpawnEnabled() + ", ";
			} else {
				lw = lw + "-, ";
			}
		}
		Log.d("Luma", "MS Size: " + this.psManager.mgSystems.size());
		for (int i = 0; i < this.psManager.mgSystems.size(); i++) {
			LumaParticleSystem ps = this.psManager.mgSystems.get(i);
			if (ps.isParticlesSpawnEnabled()) {
				mg = mg + ps.particlesAlive() + ":" + ps.getParticlesDead() + ":" + Math.floor(ps.particlesSpawning()) + ":" + ps.isParticlesSpawnEnabled() + ", ";
			} else {
				mg = mg + "-, ";
			}
		}
		Log.d("Luma", "MA Size: " + this.psManager.mgASystems.size());
		for (int i = 0; i < this.psManager.mgASystems.size(); i++) {
			LumaParticleSystem ps = this.psManager.mgASystems.get(i);
			if (ps.isParticlesSpawnEnabled()) {
				mg = mg + ps.particlesAlive() + ":" + ps.getParticlesDead() + ":" + Math.floor(ps.particlesSpawning()) + ":" + ps.isParticlesSpawnEnabled() + ", ";
			} else {
				mg = mg + "-, ";
			}
		}
		Log.d("Luma", "FS Size: " + this.psManager.fgSystems.size());
		for (int i = 0; i < this.psManager.fgSystems.size(); i++) {
			LumaParticleSystem ps = this.psManager.fgSystems.get(i);
			if (ps.isParticlesSpawnEnabled()) {
				fg = fg + ps.particlesAlive() + ":" + ps.getParticlesDead() + ":" + Math.floor(ps.particlesSpawning()) + ":" + ps.isParticlesSpawnEnabled() + ", ";
			} else {
				fg = fg + "-, ";
			}
		}
		Log.d("Luma", "FA Size: " + this.psManager.fgASystems.size());
		for (int i = 0; i < this.psManager.fgASystems.size(); i++) {
			LumaParticleSystem ps = this.psManager.fgASystems.get(i);
			if (ps.isParticlesSpawnEnabled()) {
				fg = fg + ps.particlesAlive() + ":" + ps.getParticlesDead() + ":" + Math.floor(ps.particlesSpawning()) + ":" + ps.isParticlesSpawnEnabled() + ", ";
			} else {
				fg = fg + "-, ";
			}
		}
		Log.d("Luma", "LW: " + lw);
		Log.d("Luma", "SW: " + sw);
		Log.d("Luma", "MG: " + mg);
		Log.d("Luma", "FG: " + fg);
	}
	
	/**
	 * Drops use the drop setting rather than the touch setting for the same scatter, converge and
	 * gravity reactions, and coordinates are stored for TouchHoldHandler. Orbit mode only switches
	 * orbit on here, unlike onTap, which toggles it; 5 and any unmatched value do nothing.
	 */
	@Override
	protected void onDrop(int pX, int pY) {
		super.onTap(pX,pY);
		currentTouchX = pX;
		currentTouchY = pY;
		//drop value of 5 is no interaction
		if (this.currentTheme.getDrop() == ThemeUtils.SCATTER_TOUCH) {
		    //scatter particles away from touch
			super.onTap(pX,pY);
			this.psManager.move(pX, pY, TOUCH_RADIUS, -1);
		} else if (this.currentTheme.getDrop() == ThemeUtils.CONVERGE_TOUCH) {
		    //draw particles in to touch
			super.onTap(pX,pY);
			this.psManager.move(pX, pY, TOUCH_RADIUS, 1);
		} else if (this.currentTheme.getDrop() == ThemeUtils.GRAVITY_TOUCH) {
		    //draw all particles in to touch
			super.onTap(pX,pY);
			this.psManager.move(pX, pY, 0, 1);
		} else if (this.currentTheme.getDrop() == 5) {
		} else if (this.currentTheme.getDrop() == ThemeUtils.ORBIT_TOUCH) {
			this.enableOrbit = true;
		}
	}

	/**
	 * Tap modes: 2 scatters particles, 3 draws them in, 4 draws in all of them, 8 toggles orbit,
	 * 6 pauses or resumes drawing. Touch coordinates are stored first so the orbit centres on the
	 * tap.
	 */
	@Override
	protected void onTap(int pX, int pY) {
		currentTouchX = pX;
		currentTouchY = pY;
		
		super.onTap(pX,pY);

		//touch value of 5 is no interaction
		if (this.currentTheme.getTouch() == ThemeUtils.SCATTER_TOUCH) {
		    //scatter particles away from touch
			this.psManager.move(pX, pY, TOUCH_RADIUS, -1);
		} else if (this.currentTheme.getTouch() == ThemeUtils.CONVERGE_TOUCH) {
		    //draw particles in to touch
			this.psManager.move(pX, pY, TOUCH_RADIUS, 1);
		} else if (this.currentTheme.getTouch() == ThemeUtils.GRAVITY_TOUCH) {
		    //draw all particles in to touch
			this.psManager.move(pX, pY, 0, 1);
		} else if (this.currentTheme.getTouch() == 5) {
		} else if (this.currentTheme.getTouch() == ThemeUtils.ORBIT_TOUCH) {
			// Orbit mode flips the switch, so a second tap stops the orbit.
			if (this.enableOrbit) {
				this.enableOrbit = false;
			} else {
				this.enableOrbit = true;
			}
		} else if (this.currentTheme.getTouch() == ThemeUtils.PAUSE_TOUCH) {
			// Pause mode calls the GL engine's own lifecycle methods, so the engine is stopped or
			// restarted just as on a visibility change; isRunning chooses which.
			if (this.getEngine().isRunning()) {
				this.glEngine.onPause();
			} else {
				this.glEngine.onResume();
			}
		}

		// Vibration is tried last; any IllegalStateException from the engine's vibrate call is
		// dropped so the tap handling still completes.
		if (this.currentTheme.getVibrate()) {
		    try {
		        this.getEngine().vibrate(VIBRATE_MS);
		    } catch (IllegalStateException e) {
		    }
		}
	}
	
	/**
	 * Action and position are stored before the null guard, so TouchHoldHandler always sees the
	 * latest touch. Scatter, converge and gravity act on every event, moves included, so dragging
	 * keeps pushing particles.
	 */
	protected void onTouch(MotionEvent ev) {
		this.currentActionFlag = ev.getAction();
		currentTouchX = (int)ev.getX();
		currentTouchY = (int)ev.getY();
		
		// psManager stays null until onCreateResources has run.
		if (this.currentTheme == null || this.psManager == null) {
			return;
		}
		
		//touch value of 5 is no interaction
		if (this.currentTheme.getTouch() == ThemeUtils.SCATTER_TOUCH) {
		    //scatter particles away from touch
			this.psManager.move((int)ev.getX(), (int)ev.getY(), TOUCH_RADIUS, -1);
		} else if (this.currentTheme.getTouch() == ThemeUtils.CONVERGE_TOUCH) {
		    //draw particles in to touch
			this.psManager.move((int)ev.getX(), (int)ev.getY(), TOUCH_RADIUS, 1);
		} else if (this.currentTheme.getTouch() == ThemeUtils.GRAVITY_TOUCH) {
		    //draw all particles in to touch
			this.psManager.move((int)ev.getX(), (int)ev.getY(), 0, 1);
		} else if (this.currentTheme.getTouch() == 5) {
		} else if (this.currentTheme.getTouch() == ThemeUtils.PHASE_TOUCH) {
			// Phase mode passes the whole event and the modifier handler to psManager; the
			// per-update fading under the finger is done in TouchHoldHandler.
			this.psManager.phaseParticles(ev, this.mParticleHandler);
		} else if (this.currentTheme.getTouch() == ThemeUtils.ORBIT_TOUCH) {
			// A drag in orbit mode turns orbit on; this method never turns it off.
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				this.enableOrbit = true;
			} 
		} else {
			if (this.currentTheme.getTouch() == ThemeUtils.PAUSE_TOUCH) {
				
			}
		}
	}
	
	/**
	 * Engine update handler for effects that last while a finger is held or orbit is on. Phase
	 * mode fades particles near the touch and restores them once they leave the radius; orbit mode
	 * steers particles near the last touch around a circle and fades every particle in its last
	 * second.
	 */
	public class TouchHoldHandler implements IUpdateHandler {
		boolean reverse = false;
		public TouchHoldHandler() {
			
		}

		@Override
		public void onUpdate(float pSecondsElapsed) {
			if (Luma.this.currentTheme.getTouch() == ThemeUtils.PHASE_TOUCH) {
				// An ACTION_UP flag means no finger is down, so no particle is changed.
				if (Luma.this.currentActionFlag == MotionEvent.ACTION_UP) {
					
				} else {
					// get list of all particles
					 
					final ArrayList<LumaParticle> particles = Luma.this.psManager.getAllParticles();
					
					// The list is fetched once per update; null entries are skipped.
					final int jc = particles.size();
					for (int j = 0; j < jc; j++) {
						//if touch coords in radius, hold, otherwise, don't
						final LumaParticle particle = particles.get(j);
						if (particle == null) {
							continue;
						}

						// Modifier windows are given in particle life time, so each starts at the
						// current life time: at lifeTime 2.0 the fade below runs from 2.0 to 2.3.
						final float lifeTime = particle.getLifeTime();

						final float alpha = particle.getEntity().getAlpha();

			    		if (Luma.this.psManager.inRadius(particle, currentTouchX,
			    				currentTouchY, Luma.TOUCH_RADIUS)) {
			    			//particle in radius: fade it out unless already held; one fading back is
			    			//caught again
			    			if (!mParticleHandler.hasParticle(particle, "phase_in")) {
			    				// Any other modifier on the particle, such as phase_out or
			    				// fade_out, is removed first so only one alpha change is attached
			    				// at a time.
			    				mParticleHandler.removeParticleModifier(particle);
				    			// Fades from the current alpha to 0.1 over 0.3 seconds of particle
				    			// life, registered under the phase_in tag with lifeTime + 0.4
				    			// passed alongside.
				    			final AlphaParticleModifier amm = new AlphaParticleModifier(0.0f + lifeTime, 0.3f + lifeTime, alpha, 0.1f);
				    			mParticleHandler.addParticleModifier(particle, amm, 0.4f + lifeTime, "phase_in");
			    			}
			    		} else {
						// Leaving the radius reverses only phase_in particles: their modifier is
						// replaced by a 0.3-second fade back to full alpha tagged phase_out.
						if (Luma.this.mParticleHandler.hasParticle(particle, "phase_in")) {
							//reverse particle hold
							final EngineLock engineLock = Luma.this.mEngine.getEngineLock();
							// Held across the remove-and-add so the two steps happen as one for
							// any other code taking the same lock.
							engineLock.lock();
							Luma.this.mParticleHandler.removeParticleModifier(particle);
							AlphaParticleModifier amm = new AlphaParticleModifier(0.0f + lifeTime, 0.3f + lifeTime, alpha, 1.0f);
							Luma.this.mParticleHandler.addParticleModifier(particle, amm, 0.4f + lifeTime, "phase_out");
							engineLock.unlock();
						}
			    		}
					}
				}
			} else {
				if (Luma.this.currentTheme.getTouch() == ThemeUtils.ORBIT_TOUCH) {
					// Steering and end-of-life fading run only while enableOrbit is set.
					if (Luma.this.enableOrbit) {
						
						// get list of all particles
						 
						final ArrayList<LumaParticle> particles = Luma.this.psManager.getAllParticles();
						
						final int jc = particles.size();
						for (int j = 0; j < jc; j++) {
							final LumaParticle particle = particles.get(j);
							if (particle == null) {
								continue;
							}

							final float lifeTime = particle.getLifeTime();
							final float deathTime = particle.getExpireTime();
							
				    		// Only particles within TOUCH_RADIUS of the last touch are steered.
				    		if (Luma.this.psManager.inRadius(particle, currentTouchX, currentTouchY, Luma.TOUCH_RADIUS)) {
				    				if (Luma.this.currentTheme.getTouch() == ThemeUtils.ORBIT_TOUCH) {
				    					float x = particle.getEntity().getX();
				    					float y = particle.getEntity().getY();
				    					
				    					// orbit angle advances with the particle's life time
				    					double rad = (Math.PI * (lifeTime + pSecondsElapsed)) / 4f;

				    					// Target point on the orbit circle; at lifeTime + elapsed
				    					// = 2 the angle is π/2, giving (touchX + 200, touchY). The
				    					// angle completes a full turn every 8 seconds of life
				    					// time.
				    					float newX = (float) (currentTouchX + (Luma.TOUCH_RADIUS) * Math.sin(rad));
				    					float newY = (float) (currentTouchY + (Luma.TOUCH_RADIUS) * Math.cos(rad));
				    					
				    					float xV = newX - x;
				    					float yV = newY - y;
				    					
				    					
				    					// The velocity equals the whole offset to the target, so
				    					// at AndEngine's per-second velocity the particle would
				    					// cover it in one second; it is recomputed on every
				    					// update.
				    					particle.getPhysicsHandler().setVelocity(xV, yV);

				    				}
				    		} 
				    		
				    		// This fade applies to every particle while orbit is on, not only
				    		// those near the touch.
				    		float timeToDeath = deathTime - lifeTime;

				    		if (timeToDeath <= 1.0f) { //last second of particle life
				    			if (!Luma.this.mParticleHandler.hasParticle(particle, "fade_out")) {
				    				float alpha = particle.getEntity().getAlpha();
				    				// Fades from the current alpha to 0 over the remaining life:
				    				// at lifeTime 9.4 with expire time 10, the fade spans 9.4 to
				    				// 10.0. The fade_out tag stops it being added again on later
				    				// updates.
				    				final AlphaParticleModifier amm = new AlphaParticleModifier(0.0f + lifeTime, lifeTime + timeToDeath, alpha, 0.0f);
				    				Luma.this.mParticleHandler.addParticleModifier(particle, amm, lifeTime + timeToDeath, "fade_out");
				    			}
				    		}
				    	}
					}
				}

			}   
		}

		/**
		 * Nothing to reset; the state this handler reads lives in the outer service.
		 */
		@Override
		public void reset() {
			
		}
		
	}
}
