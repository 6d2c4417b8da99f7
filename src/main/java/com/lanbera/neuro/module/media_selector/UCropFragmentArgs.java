/*
 * Holds the single required Intent argument for the crop screen under the key "intent" and
 * implements NavArgs. Values enter through fromBundle, through fromSavedStateHandle, or through
 * Builder.build. The two from methods and the Builder's setters refuse a missing or null intent.
 * toBundle and toSavedStateHandle store the value again under "intent", the key the from methods
 * expect. Each object and its Builder own separate HashMaps, so values copied at build time are
 * not affected by later builder calls. equals, hashCode and toString depend only on that one
 * entry.
 */
package com.lanbera.neuro.module.media_selector;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class UCropFragmentArgs implements NavArgs {
        @SuppressWarnings("unchecked")
      private final HashMap arguments=new HashMap<>();

       private UCropFragmentArgs(){}

       /**
        * Used by Builder.build; putAll copies the builder's entries rather than sharing the
        * builder's map.
        */
       private UCropFragmentArgs(@SuppressWarnings("unchecked") HashMap argumentsMap){
       this.arguments.putAll(argumentsMap);
                       }

                @NonNull
           @SuppressWarnings("unchecked")
                public static UCropFragmentArgs fromBundle(@NonNull Bundle bundle){
             UCropFragmentArgs args=new UCropFragmentArgs();
                      // Must happen before bundle.get so the stored Intent is unparceled with this
                      // class's loader.
                      bundle.setClassLoader(UCropFragmentArgs.class.getClassLoader());
              // A missing key and a present-but-null value both raise IllegalArgumentException,
              // since the argument has no default.
              if(bundle.containsKey("intent")) {
              Intent intent;
             // Always false for Intent, which is Parcelable, so control moves on to reading and
             // casting the value.
             if(!Parcelable.class.isAssignableFrom(Intent.class) && !Serializable.class.isAssignableFrom(Intent.class)){
             throw new UnsupportedOperationException(Intent.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
             }else {
intent=(Intent)bundle.get("intent");
              if(intent == null) {
              throw new IllegalArgumentException("Argument \"intent\" is marked as non-null but was passed a null value.");
             }else {
               args.arguments.put("intent",intent);
                    return args;
                           }
                    }
              }else {
              throw new IllegalArgumentException("Required argument \"intent\" is missing and does not have an android:defaultValue");
                      }
                                                                     }

     @NonNull
     @SuppressWarnings("unchecked")
     public static UCropFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle){
        UCropFragmentArgs args=new UCropFragmentArgs();
        Intent intent;
               // Same checks as fromBundle, applied to a SavedStateHandle; no class loader step is
               // involved here.
               if(savedStateHandle.contains("intent")) {
               intent=(Intent)savedStateHandle.get("intent");
          if(intent == null) {
         throw new IllegalArgumentException("Argument \"intent\" is marked as non-null but was passed a null value.");
              }else {
                args.arguments.put("intent",intent);
                return args;
                            }
          }else {
        throw new IllegalArgumentException("Required argument \"intent\" is missing and does not have an android:defaultValue");
               }
                           }
     @SuppressWarnings("unchecked")
     public Intent getIntent(){
       // Lookup and cast; null only if the key were absent, and no creation path leaves it absent.
       return (Intent)this.arguments.get("intent");
                                                        }

     @SuppressWarnings("unchecked")
     public Bundle toBundle(){
         Bundle bundle=new Bundle();
            // Without the key the result is an empty Bundle; with it, the Parcelable branch below
            // is the one Intent takes.
            if(this.arguments.containsKey("intent")) {
         Intent intent=(Intent)this.arguments.get("intent");
            if(!Parcelable.class.isAssignableFrom(Intent.class) && intent != null) {
            if(Serializable.class.isAssignableFrom(Intent.class)) {
            bundle.putSerializable("intent",(Serializable)Serializable.class.cast(intent));
       }else {
        throw new UnsupportedOperationException(Intent.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
 }
}else {
        bundle.putParcelable("intent",(Parcelable)Parcelable.class.cast(intent));
   }
                }
           return bundle;
                 }

         @NonNull
        @SuppressWarnings("unchecked")
         public SavedStateHandle toSavedStateHandle(){
         SavedStateHandle handle=new SavedStateHandle();
         Intent intent;
          // Same branch choice as toBundle, writing into a new SavedStateHandle that
          // fromSavedStateHandle can read back.
          if(this.arguments.containsKey("intent")) {
             intent=(Intent)this.arguments.get("intent");
            if(!Parcelable.class.isAssignableFrom(Intent.class) && intent != null) {
              if(Serializable.class.isAssignableFrom(Intent.class)) {
                 handle.set("intent",(Serializable)Serializable.class.cast(intent));
             }else {
               throw new UnsupportedOperationException(Intent.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
            }
          }else {
             handle.set("intent",(Parcelable)Parcelable.class.cast(intent));
          }
         }
           return handle;
       }

         @SuppressWarnings("unchecked")
          public boolean equals(Object object){
           if(this==object) {
        return true;
       }else if(object != null && this.getClass()==object.getClass()) {
         UCropFragmentArgs args=(UCropFragmentArgs)object;
          // Presence of the key must match first; then the Intents are compared with
          // Intent.equals, and a null on both sides counts as equal.
          if(this.arguments.containsKey("intent") != args.arguments.containsKey("intent")) {
          return false;
      }else {
      return this.getIntent() != null ? this.getIntent().equals(args.getIntent()) : args.getIntent() == null;
       }
    }else {
return false;
              }
                       }

         @SuppressWarnings("unchecked")
        public int hashCode(){
        // For example, an absent intent gives 31 + 0 = 31; a present one adds its hashCode to 31,
        // matching what equals compares.
        return 31+(this.getIntent() != null ? this.getIntent().hashCode() : 0);
                           }

        @NonNull
        @SuppressWarnings("unchecked")
        public String toString(){
        return "UCropFragmentArgs{"+"intent="+this.getIntent()+"}";
                               }

     /**
      * Builds or edits args before creating an instance; setIntent returns this builder so calls
      * can be chained.
      */
     public static final class Builder {
     @SuppressWarnings("unchecked")
         private final HashMap arguments=new HashMap<>();

      @SuppressWarnings("unchecked")
        public Builder(@NonNull Intent intent){
         // A runtime null check, since @NonNull is only an annotation.
         if(intent == null) {
       throw new IllegalArgumentException("Argument \"intent\" is marked as non-null but was passed a null value.");
     }else {
               this.arguments.put("intent",intent);
        }
    }

      @SuppressWarnings("unchecked")
     public Builder(@NonNull UCropFragmentArgs original){
               // Copies entries from original, so later setIntent calls here do not affect
               // original.
               this.arguments.putAll(original.arguments);
               }

     @NonNull
     @SuppressWarnings("unchecked")
    public UCropFragmentArgs build(){
      // The copy made by the constructor keeps the returned args independent of further builder
      // use.
      UCropFragmentArgs args=new UCropFragmentArgs(this.arguments);
                return args;
                   }

     @NonNull
    @SuppressWarnings("unchecked")
     public Builder setIntent(@NonNull Intent intent){
     if(intent == null) {
     throw new IllegalArgumentException("Argument \"intent\" is marked as non-null but was passed a null value.");
      }else {
             this.arguments.put("intent",intent);
       return this;
             }
     }

         @SuppressWarnings("unchecked")
         public Intent getIntent(){
         // Current value held by the builder; set from the start by either constructor.
         return (Intent)this.arguments.get("intent");
                   }
             }
                              }
