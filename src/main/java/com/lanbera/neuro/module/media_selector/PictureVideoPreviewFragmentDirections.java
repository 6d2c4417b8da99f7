/*
 * Lists the navigation actions available from the preview screen as static methods. Each method
 * forwards to the method of the same name on NavGraphMainDirections and returns that result
 * unchanged. No method here keeps state, reads state or checks its arguments: localId and the
 * Intent parameters pass straight through. Where the forwarded method has a specific action type,
 * the return type keeps it; the others are plain NavDirections.
 */
package com.lanbera.neuro.module.media_selector;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lanbera.neuro.NavGraphMainDirections;

public class PictureVideoPreviewFragmentDirections {
         /**
          * Private, and no static method creates an instance, so the class is used only through
          * its static methods.
          */
         private PictureVideoPreviewFragmentDirections(){

}

         @NonNull
         public static NavGraphMainDirections.ActionGlobalToResetUserConfiguration actionGlobalToResetUserConfiguration(int localId){
         return NavGraphMainDirections.actionGlobalToResetUserConfiguration(localId);
  }

        @NonNull
        public static NavDirections actionGlobalPopUpToHome(){
        return NavGraphMainDirections.actionGlobalPopUpToHome();
    }

          @NonNull
          public static NavDirections actionGlobalToOperationPanel(){
          return NavGraphMainDirections.actionGlobalToOperationPanel();
                   }

          @NonNull
          public static NavGraphMainDirections.ActionGlobalPopUpToUserConfigurationMenu actionGlobalPopUpToUserConfigurationMenu(){
                                return NavGraphMainDirections.actionGlobalPopUpToUserConfigurationMenu();
                                                                                                          }

                 @NonNull
          public static NavDirections actionGlobalToSelectPortrait(){
           return NavGraphMainDirections.actionGlobalToSelectPortrait();
}

   @NonNull
    public static NavDirections actionGlobalToSetting(){
   return NavGraphMainDirections.actionGlobalToSetting();
                                }

  @NonNull
              public static NavDirections actionToWebView(){
              return NavGraphMainDirections.actionToWebView();
                                                          }

           @NonNull
              public static NavDirections actionToBrainconnect(){
              return NavGraphMainDirections.actionToBrainconnect();
                                                          }

                    @NonNull
              public static NavDirections actionToBrainSearchConnect(){
              return NavGraphMainDirections.actionToBrainSearchConnect();
                    }

           @NonNull
               public static NavDirections actionToBrainSetRouter(){
           return NavGraphMainDirections.actionToBrainSetRouter();
                                                          }

           @NonNull
              public static NavDirections actionSettingToHelp(){
              return NavGraphMainDirections.actionSettingToHelp();
                                                          }

           @NonNull
              public static NavDirections actionToHostConnect(){
              return NavGraphMainDirections.actionToHostConnect();
           }

     /**
      * Returns the specific capture action type, forwarding with no arguments like the methods
      * around it.
      */
     public static NavGraphMainDirections.ActionToBrainCapture actionToBrainCapture(){
                                                               return NavGraphMainDirections.actionToBrainCapture();
                                                               }

     public static NavDirections actionPopUpBrainSearchConnect(){
                                                                return NavGraphMainDirections.actionPopUpBrainSearchConnect();
     }

         @NonNull
     public static NavGraphMainDirections.ActionGlobalToSingleUcrop actionGlobalToSingleUcrop(@NonNull Intent intent){
                      return NavGraphMainDirections.actionGlobalToSingleUcrop(intent);
 }

         @NonNull
public static NavGraphMainDirections.ActionGlobalToPicturePreview actionGlobalToPicturePreview(@NonNull Intent argumentIntent){
                                          return NavGraphMainDirections.actionGlobalToPicturePreview(argumentIntent);
                                          }
        }
