/*
 * Drives a custom title bar of up to three text contexts, a main icon, up to three action buttons,
 * an overflow button and a spinning wait indicator, all found by view ID in an activity. Every
 * setter both stores its value in a field and applies it to the views at once, so activate can
 * later replay the whole stored state onto the views. The context and overflow buttons open
 * QuickAction popups whose contents and item handling come from the empty setup and on-selected
 * hooks, which subclasses override. startWaitLoop and stopWaitLoop must be paired: the first saves
 * the buttons' enabled states and the second restores them.
 */
package com.galvivel.acar.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.util.graphic.GraphicUtils;
import com.galvivel.android.app.TabActivity;

import net.londatiga.android.QuickAction;

/**
 * Represents an action bar with three contexts and four buttons.
 */
public class WindowActionBar
{
   /**
    * Activity in which every view lookup is made; this is the TabActivity parent when there is
    * one, otherwise the activity passed in.
    */
   private Activity activity;
   /**
    * Activity passed to the constructor, kept so getActivity returns it even when lookups go
    * through a tab host parent.
    */
   private Activity originalActivity;
   
   /**
    * True between startWaitLoop and stopWaitLoop; the early returns in both methods depend on it.
    */
   private boolean waitLoopActive = false;
   
   /**
    * The three menu flags are set only by the activate menu methods and are never cleared here, so
    * activate re-wires every menu once it has been switched on.
    */
   private boolean context1MenuActive = false;
   private boolean context2MenuActive = false;
   private boolean context3MenuActive = false;
   
   private boolean overflowMenuActive = false;
   /**
    * Read by showOverflowMenu together with overflowMenuActive; both must be true for the popup to
    * open.
    */
   private boolean overflowMenuEnabled = true;
   
   private String context1Title = null;
   private String context2Title = null;
   private String context3Title = null;
   
   /**
    * A color of 0 means no custom color, and the text is shown in white.
    */
   private int context1Color = 0;
   private int context2Color = 0;
   private int context3Color = 0;
   
   private int mainIconResourceId = 0;
   private View.OnClickListener mainIconOnClickListener = null;
   
   /**
    * -1 marks an empty action slot; addAction fills the first slot still at -1, and activate hides
    * the buttons of slots left at -1.
    */
   private int action1IconResourceId = -1;
   private View.OnClickListener action1OnClickListener = null;
   
   private int action2IconResourceId = -1;
   private View.OnClickListener action2OnClickListener = null;
   
   private int action3IconResourceId = -1;
   private View.OnClickListener action3OnClickListener = null;
   
   /**
    * Enabled states saved by startWaitLoop and put back by stopWaitLoop; the action setters also
    * write them.
    */
   private boolean tmpAction1Enabled = true;
   private boolean tmpAction2Enabled = true;
   private boolean tmpAction3Enabled = true;
   private boolean tmpOverflowMenuEnabled = true;
   
   /**
    * Resolves the lookup activity once. When the given activity's parent is a TabActivity, all
    * later findViewById calls search the parent's views instead.
    */
   public WindowActionBar(Activity activity)
   {
      originalActivity = activity;
      
      if (originalActivity.getParent() instanceof TabActivity)
      {
         this.activity = originalActivity.getParent();
      }
      else
      {
         this.activity = originalActivity;
      }
   }
   
   private ImageView getLoadingView()
   {
      return (ImageView)activity.findViewById(R.id.img_loading_wait);
   }
   
   private ImageView getOverFlowActionView()
   {
      return (ImageView)activity.findViewById(R.id.btn_action_overflow);
   }
   
   /**
    * Replays every stored value onto the views: wait indicator, titles, colors, main icon, context
    * menus, overflow button and the three action slots. Each feature that is off gets its views
    * hidden and its click listener set to null, so no listener from an earlier state stays
    * attached.
    */
   public void activate()
   {
      ImageView action1View = (ImageView)activity.findViewById(R.id.btn_action1);
      ImageView action2View = (ImageView)activity.findViewById(R.id.btn_action2);
      ImageView action3View = (ImageView)activity.findViewById(R.id.btn_action3);
      
      // Start animation if necessary
      if (waitLoopActive)
      {
         startWaitLoop();
      }
      else
      {
         stopWaitLoop();
      }
      
      // Set texts (and display layouts if they have text)
      int color1 = context1Color, color2 = context2Color, color3 = context3Color;
      // The colors were copied into locals first because setContext3Title resets all three color
      // fields to 0; the color calls that follow the titles restore them.
      this.setContext1Title(context1Title);
      this.setContext2Title(context2Title);
      this.setContext3Title(context3Title);
      this.setContext1Color(color1);
      this.setContext2Color(color2);
      this.setContext3Color(color3);
      
      // Set main icon and click listener
      this.setMainIcon(mainIconResourceId, mainIconOnClickListener);
      
      // Set context menus
      if (context1MenuActive)
      {
         activateContext1Menu();
      }
      else
      {
         // With the menu off, both switcher arrows are hidden and the title text gets no click
         // listener, so tapping the title does nothing.
         activity.findViewById(R.id.img_context1_switcher_left).setVisibility(View.GONE);
         activity.findViewById(R.id.img_context1_switcher_left).setOnClickListener(null);
         
         activity.findViewById(R.id.img_context1_switcher_right).setVisibility(View.GONE);
         activity.findViewById(R.id.img_context1_switcher_right).setOnClickListener(null);
         
         activity.findViewById(R.id.txt_context1).setOnClickListener(null);
      }
      if (context2MenuActive)
      {
         activateContext2Menu();
      }
      else
      {
         activity.findViewById(R.id.img_context2_switcher_left).setVisibility(View.GONE);
         activity.findViewById(R.id.img_context2_switcher_left).setOnClickListener(null);
         
         activity.findViewById(R.id.img_context2_switcher_right).setVisibility(View.GONE);
         activity.findViewById(R.id.img_context2_switcher_right).setOnClickListener(null);
         
         activity.findViewById(R.id.txt_context2).setOnClickListener(null);
      }
      if (context3MenuActive)
      {
         activateContext3Menu();
      }
      else
      {
         activity.findViewById(R.id.img_context3_switcher_left).setVisibility(View.GONE);
         activity.findViewById(R.id.img_context3_switcher_left).setOnClickListener(null);
         
         activity.findViewById(R.id.img_context3_switcher_right).setVisibility(View.GONE);
         activity.findViewById(R.id.img_context3_switcher_right).setOnClickListener(null);
         
         activity.findViewById(R.id.txt_context3).setOnClickListener(null);
      }
      
      // Set overflow menu
      if (overflowMenuActive)
      {
         // activateOverflowMenu only shows the button and wires it; whether it is enabled is
         // applied separately just below.
         activateOverflowMenu();
      }
      else
      {
         ImageView overFlowActionView = getOverFlowActionView();
         overFlowActionView.setVisibility(View.GONE);
         overFlowActionView.setOnClickListener(null);
      }
      // The wait-loop check must come after this call, which would otherwise re-enable the
      // overflow button while the indicator is running.
      this.setOverflowMenuEnabled(overflowMenuEnabled);
      if (waitLoopActive)
         getOverFlowActionView().setEnabled(false);
      
      // Activate action icons
      int action = action1IconResourceId;
      // Each slot either shows its stored icon and wrapped listener or is hidden with no listener,
      // depending on whether its icon ID is still -1.
      if (action != -1)
      {
         action1View.setImageResource(action);
         action1View.setVisibility(View.VISIBLE);
         action1View.setOnClickListener(action1OnClickListener);
      }
      else
      {
         action1View.setVisibility(View.GONE);
         action1View.setOnClickListener(null);
      }
      
      action = action2IconResourceId;
      if (action != -1)
      {
         action2View.setImageResource(action);
         action2View.setVisibility(View.VISIBLE);
         action2View.setOnClickListener(action2OnClickListener);
      }
      else
      {
         action2View.setVisibility(View.GONE);
         action2View.setOnClickListener(null);
      }
      
      action = action3IconResourceId;
      if (action != -1)
      {
         action3View.setImageResource(action);
         action3View.setVisibility(View.VISIBLE);
         action3View.setOnClickListener(action3OnClickListener);
      }
      else
      {
         action3View.setVisibility(View.GONE);
         action3View.setOnClickListener(null);
      }
   }
   
   /**
    * Turns on the first context's popup. One listener is shared by the left arrow, the right arrow
    * and the title text, so a tap on any of the three opens the same menu.
    */
   public void activateContext1Menu()
   {
      context1MenuActive = true;
      
      final TextView txtContext = (TextView)activity.findViewById(R.id.txt_context1);
      
      View.OnClickListener menuClickListener = new View.OnClickListener()
      {
         public void onClick(View v)
         {
            // A new popup is built on each tap, so setupContext1Menu runs every time and can
            // change the items based on the current state.
            final QuickAction quickAction = new QuickAction(activity, 1);
            
            // Set which context menu to display
            setupContext1Menu(quickAction);
            
            quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
            {
               public void onItemClick(QuickAction source, int pos, int actionId)
               {
                  // The title is set to the chosen item's text before the hook runs, so
                  // onContext1MenuItemSelected already sees the new title.
                  setContext1Title(source.getActionItem(pos).getTitle());
                  onContext1MenuItemSelected(actionId);
               }
            });
            
            quickAction.show(txtContext);
         }
      };
      
      activity.findViewById(R.id.img_context1_switcher_left).setVisibility(View.VISIBLE);
      activity.findViewById(R.id.img_context1_switcher_left).setOnClickListener(menuClickListener);
      
      activity.findViewById(R.id.img_context1_switcher_right).setVisibility(View.VISIBLE);
      activity.findViewById(R.id.img_context1_switcher_right).setOnClickListener(menuClickListener);
      
      txtContext.setOnClickListener(menuClickListener);
   }
   
   /**
    * Same wiring as the first context, for the second context's arrows, title and hooks.
    */
   public void activateContext2Menu()
   {
      context2MenuActive = true;
      
      final TextView txtContext = (TextView)activity.findViewById(R.id.txt_context2);
      
      View.OnClickListener menuClickListener = new View.OnClickListener()
      {
         public void onClick(View v)
         {
            final QuickAction quickAction = new QuickAction(activity, 1);
            
            // Set which context menu to display
            setupContext2Menu(quickAction);
            
            quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
            {
               public void onItemClick(QuickAction source, int pos, int actionId)
               {
                  setContext2Title(source.getActionItem(pos).getTitle());
                  onContext2MenuItemSelected(actionId);
               }
            });
            
            quickAction.show(txtContext);
         }
      };
      
      activity.findViewById(R.id.img_context2_switcher_left).setVisibility(View.VISIBLE);
      activity.findViewById(R.id.img_context2_switcher_left).setOnClickListener(menuClickListener);
      
      activity.findViewById(R.id.img_context2_switcher_right).setVisibility(View.VISIBLE);
      activity.findViewById(R.id.img_context2_switcher_right).setOnClickListener(menuClickListener);
      
      txtContext.setOnClickListener(menuClickListener);
   }
   
   /**
    * Same wiring as the first context, for the third context's arrows, title and hooks.
    */
   public void activateContext3Menu()
   {
      context3MenuActive = true;
      
      final TextView txtContext = (TextView)activity.findViewById(R.id.txt_context3);
      
      View.OnClickListener menuClickListener = new View.OnClickListener()
      {
         public void onClick(View v)
         {
            final QuickAction quickAction = new QuickAction(activity, 1);
            
            // Set which context menu to display
            setupContext3Menu(quickAction);
            
            quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
            {
               public void onItemClick(QuickAction source, int pos, int actionId)
               {
                  setContext3Title(source.getActionItem(pos).getTitle());
                  onContext3MenuItemSelected(actionId);
               }
            });
            
            quickAction.show(txtContext);
         }
      };
      
      activity.findViewById(R.id.img_context3_switcher_left).setVisibility(View.VISIBLE);
      activity.findViewById(R.id.img_context3_switcher_left).setOnClickListener(menuClickListener);
      
      activity.findViewById(R.id.img_context3_switcher_right).setVisibility(View.VISIBLE);
      activity.findViewById(R.id.img_context3_switcher_right).setOnClickListener(menuClickListener);
      
      txtContext.setOnClickListener(menuClickListener);
   }
   
   /**
    * Shows the overflow button and makes a click call showOverflowMenu, which still checks the
    * enabled flag before opening anything.
    */
   public void activateOverflowMenu()
   {
      overflowMenuActive = true;
      
      ImageView overFlowActionView = getOverFlowActionView();
      overFlowActionView.setVisibility(View.VISIBLE);
      overFlowActionView.setOnClickListener(new View.OnClickListener()
      {
         public void onClick(View v)
         {
            showOverflowMenu();
         }
      });
   }
   
   /**
    * Puts the icon and listener into the first free slot, trying slot 1, then 2, then 3. For
    * example, after two calls slots 1 and 2 are taken, a third call fills slot 3, and a fourth
    * throws IllegalStateException. No method shown here frees a slot again.
    */
   public void addAction(
         int iconResourceId,
         final View.OnClickListener onClickListener)
   {
      ImageView actionImageView = null;
      
      if (action1IconResourceId == -1)
      {
         actionImageView = (ImageView)activity.findViewById(R.id.btn_action1);
         
         action1IconResourceId = iconResourceId;
         // The wrapper stops any animation on the button before passing the click on. A null
         // listener is accepted here but throws NullPointerException when the button is tapped.
         action1OnClickListener = new View.OnClickListener()
         {
            public void onClick(View view)
            {
               view.clearAnimation();
               onClickListener.onClick(view);
            }
         };
         actionImageView.setOnClickListener(action1OnClickListener);
      }
      else if (action2IconResourceId == -1)
      {
         actionImageView = (ImageView)activity.findViewById(R.id.btn_action2);
         
         action2IconResourceId = iconResourceId;
         action2OnClickListener = new View.OnClickListener()
         {
            public void onClick(View view)
            {
               view.clearAnimation();
               onClickListener.onClick(view);
            }
         };
         actionImageView.setOnClickListener(action2OnClickListener);
      }
      else if (action3IconResourceId == -1)
      {
         actionImageView = (ImageView)activity.findViewById(R.id.btn_action3);
         
         action3IconResourceId = iconResourceId;
         action3OnClickListener = new View.OnClickListener()
         {
            public void onClick(View view)
            {
               view.clearAnimation();
               onClickListener.onClick(view);
            }
         };
         actionImageView.setOnClickListener(action3OnClickListener);
      }
      else
      {
         throw new IllegalStateException("No more actions can be added!");
      }
      
      // Applied to the view right away so the button appears without a call to activate.
      actionImageView.setImageResource(iconResourceId);
      actionImageView.setVisibility(View.VISIBLE);
   }
   
   /**
    * Returns the activity given to the constructor, not the tab host parent used for view lookups.
    */
   public Activity getActivity()
   {
      return originalActivity;
   }
   
   public void hideActionbar()
   {
      // Toggles the root window layout, so the whole bar is hidden rather than single buttons.
      FormUtils.setVisibility(activity, R.id.windowLayout, false);
   }
   
   /**
    * Called when a context1 menu item is selected.
    * 
    * @param itemId
    *           the selected item
    */
   public void onContext1MenuItemSelected(int itemId)
   {
   }
   
   /**
    * Called when a context2 menu item is selected.
    * 
    * @param itemId
    *           the selected item
    */
   public void onContext2MenuItemSelected(int itemId)
   {
   }
   
   /**
    * Called when a context3 menu item is selected.
    * 
    * @param itemId
    *           the selected item
    */
   public void onContext3MenuItemSelected(int itemId)
   {
   }
   
   /**
    * Called when an overflow menu item is selected.
    * 
    * @param itemId
    *           the selected item
    */
   public void onOverflowMenuItemSelected(int itemId)
   {
   }
   
   /**
    * Changes the button immediately and also stores the value, which stopWaitLoop will apply when
    * a wait loop ends.
    */
   public void setAction1Enabled(boolean enabled)
   {
      // Enable or disable action
      activity.findViewById(R.id.btn_action1).setEnabled(enabled);
      tmpAction1Enabled = enabled;
   }
   
   /**
    * Passes the button view and count straight to GraphicUtils.flashView; a later tap on a button
    * added through addAction clears any animation on it.
    */
   public void setAction1Flashing(int numberOfTimes)
   {
      GraphicUtils.flashView(activity.findViewById(R.id.btn_action1), numberOfTimes);
   }
   
   public void setAction2Enabled(boolean enabled)
   {
      // Enable or disable action
      activity.findViewById(R.id.btn_action2).setEnabled(enabled);
      tmpAction2Enabled = enabled;
   }
   
   public void setAction2Flashing(int numberOfTimes)
   {
      GraphicUtils.flashView(activity.findViewById(R.id.btn_action2), numberOfTimes);
   }
   
   public void setAction3Enabled(boolean enabled)
   {
      // Enable or disable action
      activity.findViewById(R.id.btn_action3).setEnabled(enabled);
      tmpAction3Enabled = enabled;
   }
   
   public void setAction3Flashing(int numberOfTimes)
   {
      GraphicUtils.flashView(activity.findViewById(R.id.btn_action3), numberOfTimes);
   }
   
   /**
    * Stores the color and applies it, with 0 falling back to white. Because 0 is also fully
    * transparent black, a transparent color cannot be chosen this way. Also re-applies the
    * layout's visibility from whether the current title has text.
    */
   public void setContext1Color(int color)
   {
      context1Color = color;
      
      TextView context1TextView = (TextView)activity.findViewById(R.id.txt_context1);
      
      if (context1Color != 0)
      {
         context1TextView.setTextColor(context1Color);
      }
      else
      {
         context1TextView.setTextColor(Color.WHITE);
      }
      
      FormUtils.setVisibility(activity, R.id.layout_context1, Utils.hasText(context1Title));
   }
   
   /**
    * Resolves the string resource in the lookup activity and hands it to the String overload.
    */
   public void setContext1Title(int resId)
   {
      String title = activity.getString(resId);
      
      setContext1Title(title);
   }
   
   /**
    * Stores the text and writes it to the view. The layout visibility call receives Utils.hasText
    * of the title, so the context appears or disappears along with its text.
    */
   public void setContext1Title(String text)
   {
      this.context1Title = text;
      
      FormReadWriteUtils.setStringValue(activity, R.id.txt_context1, context1Title);
      FormUtils.setVisibility(activity, R.id.layout_context1, Utils.hasText(context1Title));
   }
   
   public void setContext2Color(int color)
   {
      context2Color = color;
      
      TextView context2TextView = (TextView)activity.findViewById(R.id.txt_context2);
      
      if (context2Color != 0)
      {
         context2TextView.setTextColor(context2Color);
      }
      else
      {
         context2TextView.setTextColor(Color.WHITE);
      }
      
      FormUtils.setVisibility(activity, R.id.layout_context2, Utils.hasText(context2Title));
   }
   
   public void setContext2Title(int resId)
   {
      String title = activity.getString(resId);
      
      setContext2Title(title);
   }
   
   public void setContext2Title(String text)
   {
      this.context2Title = text;
      
      FormReadWriteUtils.setStringValue(activity, R.id.txt_context2, context2Title);
      FormUtils.setVisibility(activity, R.id.layout_context2, Utils.hasText(context2Title));
   }
   
   /**
    * Works like the first context's color setter, for the third context.
    */
   public void setContext3Color(int color)
   {
      context3Color = color;
      
      TextView context3TextView = (TextView)activity.findViewById(R.id.txt_context3);
      
      if (context3Color != 0)
      {
         context3TextView.setTextColor(context3Color);
      }
      else
      {
         context3TextView.setTextColor(Color.WHITE);
      }
      
      FormUtils.setVisibility(activity, R.id.layout_context3, Utils.hasText(context3Title));
   }
   
   public void setContext3Title(int resId)
   {
      String title = activity.getString(resId);
      
      setContext3Title(title);
   }
   
   /**
    * Besides setting the text, this picks one text style for all three contexts. With text in the
    * third context they all get the small inline style; otherwise they all get the main header
    * style.
    */
   public void setContext3Title(String text)
   {
      this.context3Title = text;
      
      FormReadWriteUtils.setStringValue(activity, R.id.txt_context3, context3Title);
      FormUtils.setVisibility(activity, R.id.layout_context3, Utils.hasText(context3Title));
      
      // Change text size according to text state
      int size = Utils.hasText(context3Title) ? R.style.aCar_Header_Title_Inline_Small
            : R.style.aCar_Header_Title_Main;
      
      TextView txt1 = (TextView)activity.findViewById(R.id.txt_context1);
      txt1.setTextAppearance(activity, size);
      
      TextView txt2 = (TextView)activity.findViewById(R.id.txt_context2);
      txt2.setTextAppearance(activity, size);
      
      TextView txt3 = (TextView)activity.findViewById(R.id.txt_context3);
      txt3.setTextAppearance(activity, size);
      
      // The style change can replace the text colors, so all three are reset to the default white
      // and their stored colors are lost. Custom colors must therefore be set after any call to
      // this method.
      setContext1Color(0);
      setContext2Color(0);
      setContext3Color(0);
   }
   
   /**
    * Passes a null listener, which removes any click handler the main icon had before.
    */
   public void setMainIcon(int resource)
   {
      setMainIcon(resource, null);
   }
   
   /**
    * Stores both values so activate can restore them, then applies them to the icon view.
    */
   public void setMainIcon(int resource, View.OnClickListener onClickListener)
   {
      mainIconResourceId = resource;
      mainIconOnClickListener = onClickListener;
      
      ImageView mainIconView = (ImageView)activity.findViewById(R.id.img_icon);
      mainIconView.setImageResource(mainIconResourceId);
      mainIconView.setOnClickListener(onClickListener);
   }
   
   /**
    * Stores the flag and applies it to the button. A call made during a wait loop enables the
    * button at once, since the wait loop only disables it on start and on activate.
    */
   public void setOverflowMenuEnabled(boolean enabled)
   {
      this.overflowMenuEnabled = enabled;
      
      getOverFlowActionView().setEnabled(overflowMenuEnabled);
   }
   
   /**
    * Both title aliases write to the first context.
    */
   public void setTitleText(int resourceId)
   {
      setContext1Title(resourceId);
   }
   
   public void setTitleText(String text)
   {
      setContext1Title(text);
   }
   
   public void setTitleTextColor(int color)
   {
      setContext1Color(color);
   }
   
   /**
    * Called just before a context1 menu is shown, so that it can be enabled, disabled and/or customized as needed
    */
   public void setupContext1Menu(QuickAction quickAction)
   {
   }
   
   /**
    * Called just before a context2 menu is shown, so that it can be enabled, disabled and/or customized as needed
    */
   public void setupContext2Menu(QuickAction quickAction)
   {
   }
   
   /**
    * Called just before a context3 menu is shown, so that it can be enabled, disabled and/or customized as needed
    */
   public void setupContext3Menu(QuickAction quickAction)
   {
   }
   
   /**
    * Called just before an overflow menu is shown, so that it can be enabled, disabled and/or customized as needed
    */
   public void setupOverflowMenu(QuickAction quickAction)
   {
   }
   
   public void showActionbar()
   {
      FormUtils.setVisibility(activity, R.id.windowLayout, true);
   }
   
   /**
    * Checks only the two flags, not the wait loop or the view's enabled state, so a direct call
    * during a wait loop still opens the popup. A fresh popup is built on each call, and
    * setupOverflowMenu fills it before it is shown.
    */
   public void showOverflowMenu()
   {
      if (overflowMenuActive && overflowMenuEnabled)
      {
         final QuickAction quickAction = new QuickAction(activity, 1);
         
         setupOverflowMenu(quickAction);
         
         quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
         {
            public void onItemClick(QuickAction source, int pos, int actionId)
            {
               onOverflowMenuItemSelected(actionId);
            }
         });
         
         quickAction.show(getOverFlowActionView());
      }
   }
   
   /**
    * The early return keeps the state saving idempotent. Without it, a second start would save the
    * already disabled states, and stopWaitLoop would then leave every button disabled.
    */
   public void startWaitLoop()
   {
      if (waitLoopActive)
         return;
      
      waitLoopActive = true;
      
      // Disable menus
      tmpOverflowMenuEnabled = getOverFlowActionView().isEnabled();
      // These saved values replace whatever the action setters stored earlier, so the states read
      // here are what stopWaitLoop restores.
      tmpAction1Enabled = activity.findViewById(R.id.btn_action1).isEnabled();
      tmpAction2Enabled = activity.findViewById(R.id.btn_action2).isEnabled();
      tmpAction3Enabled = activity.findViewById(R.id.btn_action3).isEnabled();
      
      getOverFlowActionView().setEnabled(false);
      activity.findViewById(R.id.btn_action1).setEnabled(false);
      activity.findViewById(R.id.btn_action2).setEnabled(false);
      activity.findViewById(R.id.btn_action3).setEnabled(false);
      
      // Start animation
      ImageView loadingImageView = getLoadingView();
      // The rotate animation is loaded again on each start and runs on the loading image until
      // stopWaitLoop clears it.
      Animation rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
      loadingImageView.startAnimation(rotateAnimation);
      loadingImageView.setVisibility(ImageView.VISIBLE);
   }
   
   /**
    * Does nothing unless a wait loop is running, so an unmatched call cannot write stale saved
    * states over the buttons.
    */
   public void stopWaitLoop()
   {
      if (!waitLoopActive)
         return;
      
      waitLoopActive = false;
      
      // Stop animation
      ImageView loadingImageView = getLoadingView();
      // The view is hidden and its animation cleared before the buttons are re-enabled.
      loadingImageView.setVisibility(ImageView.GONE);
      loadingImageView.clearAnimation();
      
      // Enable menus
      getOverFlowActionView().setEnabled(tmpOverflowMenuEnabled);
      activity.findViewById(R.id.btn_action1).setEnabled(tmpAction1Enabled);
      activity.findViewById(R.id.btn_action2).setEnabled(tmpAction2Enabled);
      activity.findViewById(R.id.btn_action3).setEnabled(tmpAction3Enabled);
   }
}
