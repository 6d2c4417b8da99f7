/*
 * Lists the navigation actions reachable from the crop screen. Each one is a static method that
 * calls the NavGraphMainDirections method of the same name and returns the result as is. These are
 * the same actions, with the same signatures, that the preview fragment's directions class offers.
 * Nothing is stored and no argument is validated in this class.
 */
package com.lanbera.neuro.module.media_selector;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lanbera.neuro.NavGraphMainDirections;

public class UCropFragmentDirections {
       /**
        * Private constructor; the class exposes only static forwarding methods.
        */
       private UCropFragmentDirections(){}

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
       * Like its neighbours, this only forwards the call, returning the capture action type.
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
