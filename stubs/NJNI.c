/*
 * Stand-in for NJNI, the host's native library, which is not to be had: the natives that
 * norman.NSystem and norman.ndf.NDFFile call, over a data file format of its own.
 *
 * A data file is a sequence of blocks, each: name length (int), name bytes, object type (int),
 * data length (int), data bytes; the ints in this machine's byte order.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

/* NSystem.queryNormanPath: $NPATH_ROOT (the current folder when unset), plus /bin for
   NPATH_NVC_BIN (2) and /config for NPATH_NVC_CONFIG (3). */
JNIEXPORT jstring JNICALL Java_norman_NSystem_queryNormanPath(JNIEnv *env, jclass cls, jint pathIndex)
{
	char path[4096];
	const char *root = getenv("NPATH_ROOT");
	if (root != NULL)
		snprintf(path, sizeof path - 8, "%s", root);
	else if (getcwd(path, sizeof path - 8) == NULL)
		strcpy(path, ".");
	if (pathIndex == 2)
		strcat(path, "/bin");
	else if (pathIndex == 3)
		strcat(path, "/config");
	return (*env)->NewStringUTF(env, path);
}

static void throwNew(JNIEnv *env, const char *className, const char *message)
{
	jclass cls = (*env)->FindClass(env, className);
	if (cls != NULL)
		(*env)->ThrowNew(env, cls, message);
}

/* A copy of the instance's fileName field. */
static char *fileNameOf(JNIEnv *env, jobject self)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jstring name = (*env)->GetObjectField(env, self, (*env)->GetFieldID(env, cls, "fileName", "Ljava/lang/String;"));
	const char *utf = (*env)->GetStringUTFChars(env, name, NULL);
	char *copy = strdup(utf);
	(*env)->ReleaseStringUTFChars(env, name, utf);
	return copy;
}

/* Reads the whole file into *data; when it can't be opened, throws FileNotFoundException and
   returns -1. */
static long readFile(JNIEnv *env, const char *fileName, char **data)
{
	FILE *f = fopen(fileName, "rb");
	long size;

	if (f == NULL)
	{
		throwNew(env, "java/io/FileNotFoundException", fileName);
		return -1;
	}
	fseek(f, 0, SEEK_END);
	size = ftell(f);
	fseek(f, 0, SEEK_SET);
	*data = malloc(size + 1);
	size = fread(*data, 1, size, f);
	fclose(f);
	return size;
}

/* The block at *pos: its name, type and data; returns 0 past the last whole block. */
static int nextBlock(const char *data, long size, long *pos, const char **name, jint *nameLen,
					 jint *type, const char **bytes, jint *length)
{
	long p = *pos;
	if (p + 4 > size)
		return 0;
	memcpy(nameLen, data + p, 4);
	*name = data + p + 4;
	p += 4 + *nameLen;
	if (*nameLen < 0 || p + 8 > size)
		return 0;
	memcpy(type, data + p, 4);
	memcpy(length, data + p + 4, 4);
	*bytes = data + p + 8;
	p += 8 + *length;
	if (*length < 0 || p > size)
		return 0;
	*pos = p;
	return 1;
}

/* The bytes of block blockName; objectType 0 takes a block of any type. */
JNIEXPORT jbyteArray JNICALL Java_norman_ndf_NDFFile_readBlock(JNIEnv *env, jobject self, jstring blockName, jint objectType)
{
	const char *wanted = (*env)->GetStringUTFChars(env, blockName, NULL);
	char *data = NULL, *fileName = fileNameOf(env, self);
	long size = readFile(env, fileName, &data), pos = 0;
	const char *name, *bytes;
	jint nameLen, type, length;
	jbyteArray result = NULL;

	while (size >= 0 && result == NULL && nextBlock(data, size, &pos, &name, &nameLen, &type, &bytes, &length))
	{
		if (nameLen == (jint)strlen(wanted) && memcmp(name, wanted, nameLen) == 0
				&& (objectType == 0 || objectType == type))
		{
			result = (*env)->NewByteArray(env, length);
			(*env)->SetByteArrayRegion(env, result, 0, length, (const jbyte *)bytes);
		}
	}
	if (size >= 0 && result == NULL)
	{
		/* BlockNotFoundException has only a constructor without arguments. */
		jclass cls = (*env)->FindClass(env, "norman/ndf/BlockNotFoundException");
		jobject ex = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
		(*env)->Throw(env, (jthrowable)ex);
	}
	(*env)->ReleaseStringUTFChars(env, blockName, wanted);
	free(data);
	free(fileName);
	return result;
}

static void writeInt(FILE *f, jint value)
{
	fwrite(&value, 4, 1, f);
}

/* Replaces block blockName by the given bytes, or adds it. */
JNIEXPORT void JNICALL Java_norman_ndf_NDFFile_writeBlock(JNIEnv *env, jobject self, jstring blockName, jint objectType, jbyteArray buffer)
{
	const char *wanted = (*env)->GetStringUTFChars(env, blockName, NULL);
	const char *name, *bytes;
	jint nameLen, type, length, newLength = (*env)->GetArrayLength(env, buffer);
	jbyte *newBytes = (*env)->GetByteArrayElements(env, buffer, NULL);
	char *data = NULL, *fileName = fileNameOf(env, self);
	long size = readFile(env, fileName, &data), pos = 0, start = 0;
	FILE *f = size >= 0 ? fopen(fileName, "wb") : NULL;

	if (size >= 0 && f == NULL)
		throwNew(env, "java/io/FileNotFoundException", fileName);
	if (f != NULL)
	{
		/* Every other block is kept, in its order; the new one goes last. */
		while (nextBlock(data, size, &pos, &name, &nameLen, &type, &bytes, &length))
		{
			if (nameLen != (jint)strlen(wanted) || memcmp(name, wanted, nameLen) != 0)
				fwrite(data + start, 1, pos - start, f);
			start = pos;
		}
		writeInt(f, strlen(wanted));
		fwrite(wanted, 1, strlen(wanted), f);
		writeInt(f, objectType);
		writeInt(f, newLength);
		fwrite(newBytes, 1, newLength, f);
		fclose(f);
	}
	(*env)->ReleaseByteArrayElements(env, buffer, newBytes, JNI_ABORT);
	(*env)->ReleaseStringUTFChars(env, blockName, wanted);
	free(data);
	free(fileName);
}

/* Makes the file, empty. */
JNIEXPORT void JNICALL Java_norman_ndf_NDFFile_createFile(JNIEnv *env, jobject self, jint accessMode)
{
	char *fileName = fileNameOf(env, self);
	FILE *f = fopen(fileName, "wb");
	if (f != NULL)
		fclose(f);
	free(fileName);
}
