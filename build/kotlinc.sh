# Compiles the Kotlin sources (with the Java sources beside them for reference) into target/classes.
# $1: the compile class path from maven-dependency-plugin.
set -e
T=target; V=1.7.21
AA=$(tr ':' '\n' <<<"$1" | grep android-all)
cp "$AA" $T/android-all.jar && zip -qd $T/android-all.jar 'META-INF/*.kotlin_module'
CP=$(tr ':' '\n' <<<"$1" | grep -v android-all | tr '\n' ':')
M=src/main/java
java -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 11 \
  -Xnullability-annotations=@android.annotation:ignore \
  -Xplugin=$T/kotlinc/kotlin-android-extensions-$V.jar \
  -P plugin:org.jetbrains.kotlin.android:package=pl.tallarel \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;src/main/res" \
  -cp "$CP$T/classes:$T/android-all.jar" -d $T/classes \
  -Xjava-source-roots=$M,stubs/realm,stubs/maps,stubs/p24,$T/generated-sources/r \
  $M $T/generated-sources/kapt/compile
